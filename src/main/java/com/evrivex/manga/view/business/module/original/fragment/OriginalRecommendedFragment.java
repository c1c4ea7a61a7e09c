/*
 * Recommended tab: its type string makes the shared fragment request the recommended list.
 */
package com.evrivex.manga.view.business.module.original.fragment;

/**
 * OriginalRecommendedFragment.java 
 * Recommended Fragment in original
 *
 */
public class OriginalRecommendedFragment extends OriginalFragment{
	
	@Override
	protected String getOriginalType(){
		return "OriginalRecommended";
	}
}
