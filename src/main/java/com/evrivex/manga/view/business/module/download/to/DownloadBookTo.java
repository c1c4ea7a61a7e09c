/*
 * Row type for the DownloadBook table with no fields of its own; the book id, title and type read
 * from it come through BaseTO.
 */
package com.evrivex.manga.view.business.module.download.to;

import com.evrivex.manga.view.core.database.entity.annotation.Table;
import com.evrivex.manga.view.business.base.to.BaseTO;

@Table(name = "DownloadBook")
public class DownloadBookTo extends BaseTO {

	private static final long serialVersionUID = -6883962118290567430L;
}
