package com.evrivex.manga.view.business.module.favorites.repository;

import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.util.List;

/**
 * 书籍存储<br>
 */
public interface BookRepository {
  
  /**
   * 保存书籍到数据库，保存完返回主键rowid<br>
   */
  int getRowId(BookTO book);
  
  /**
   * 删除书籍<br>
   */
  void deleteById(int rowid);
  
  /**
   * 根据moduleType、type和书籍id删除书籍<br>
   */
  void deleteByKey(String moduleType, String type, String bookId);
  
  /**
   * 按条件查询书籍<br>
   */
  List<BookTO> queryBooks(String selection, String[] selectionArgs, String orderBy);
  
  /**
   * 根据type、bookId、moduleType查找书籍<br>
   */
  List<BookTO> queryByKey(final String type, final String bookId, final String moduleType);
  
  /**
   * 保存书籍<br>
   */
  void saveBook(final BookTO book);

}
