/*
 * Maps one row of the TBL_BOOK table onto a transport object through the @Table and @Column
 * annotations. It adds a module type, the latest updated chapter and a nested list of child books
 * to what BaseTO carries. Plain getters and setters hold the values, and toString prints all
 * three, printing each child through its own toString.
 */
package com.evrivex.manga.view.business.module.favorites.to;

import com.evrivex.manga.view.core.database.entity.annotation.Column;
import com.evrivex.manga.view.core.database.entity.annotation.Table;
import com.evrivex.manga.view.business.base.to.BaseTO;

import java.util.List;

/**
 * @brief Transport object of a book entry stored in the TBL_BOOK table.
 * 
 */

@Table(name = "TBL_BOOK")
public class BookTO extends BaseTO {

    private static final long serialVersionUID = 6820045190840801884L;

    /**
     * Groups the three shelf names as string constants; BookTO itself never reads them.
     */
    public static final class ShelfKind {

        public static String favorites = "favorites";

        public static String downloaded = "downloaded";

        public static String recents = "recents";

    }

    @Column(name = "MODULE_TYPE")
    private String moduleType;

    @Column(name = "LATEST_UPDATED_CHAPTER")
    private String latestUpdatedChapter;

    /**
     * Nested entries of the same type, so a book can form a tree; toString recurses into it.
     */
    @Column(name = "child")
    private List<BookTO> child;

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getLatestUpdatedChapter() {
        return latestUpdatedChapter;
    }

    public void setLatestUpdatedChapter(String latestUpdatedChapter) {
        this.latestUpdatedChapter = latestUpdatedChapter;
    }

    public List<BookTO> getChild() {
        return child;
    }

    public void setChild(List<BookTO> child) {
        this.child = child;
    }

    @Override
    public String toString() {
        return "BookTO [moduleType=" + moduleType + ", latestUpdatedChapter=" + latestUpdatedChapter + ", child="
                + child + "]";
    }

}
