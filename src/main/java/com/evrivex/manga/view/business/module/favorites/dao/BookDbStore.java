package com.evrivex.manga.view.business.module.favorites.dao;

import com.evrivex.manga.view.dao.Dao;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

import java.util.List;

/**
 * 书籍在数据库中的存储<br>
 */
public interface BookDbStore extends Dao<BookTO> {
  
  /**
   * 保存书籍到数据库，保存完返回主键rowid<br>
   */
  int getRowId(BookTO book);
  
  /**
   * 批量插入书籍<br>
   */
  void insertBooks(List<UserJsonTO> list);
  
  /**
   * 更新书籍<br>
   * 仅更新WHEN_UPDATED字段<br>
   */
  void updateWhenUpdated(List<UserJsonTO> list);
  
  /**
   * 更新书籍<br>
   * 仅仅更新封面图地址<br>
   */
  void updateImageUrls(List<UserJsonTO> list);
  
  /**
   * 插入漫画书籍<br>
   */
  void insertBooksWithChapters(List<UserJsonTO> list);
  
}
