package com.evrivex.manga.view.business.module.original.fragment;

/**
 * OriginalALLFragment.java 
 * the ALL Fragment in original
 *
 */
public class OriginalALLFragment extends OriginalFragment{

	/**
	 * This tag makes the base class request the all-originals list.
	 */
	@Override
	protected String getOriginalType(){
		return "OriginalAll";
	}

}
