/*
 * Base for the favorites tabs, with an empty refresh hook that the manga, fiction and original
 * fragments override to reload.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.base.fragment.BaseFragment;

/** 收藏fragment基类
 *
 */
public class FavoritesFragment extends BaseFragment {
	
	public void refresh(){
		
	}

}
