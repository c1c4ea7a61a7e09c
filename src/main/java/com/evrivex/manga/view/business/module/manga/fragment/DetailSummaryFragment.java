/*
 * Shows a book's summary: its cover, author, chapter text, status, genre, description, keyword
 * tags, an optional advert, and a short comment list that links to the discussion tab. The book
 * and the latest-chapter text come from the fragment arguments. initParams finds the views and,
 * when a DetailActivity was passed to the constructor, starts the comment fetch; fillDataForUI
 * then fills the fields. Clicks on either discussion link switch the activity to fragment 2, and a
 * comment-list row does the same after first passing its comment detail id.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.manga.adapter.CommentAdapter;
import com.evrivex.manga.view.business.util.AdManager;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.custom.CustomListView;
import com.evrivex.manga.view.custom.ExpandableTextView;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.List;
import java.util.Map;

public class DetailSummaryFragment extends BaseFragment 
implements  View.OnClickListener, AdapterView.OnItemClickListener{

	TextView                     goDiscussView;
	TextView                     noDiscussView;
	View                         commentLoadingView;
	CustomListView               discussListView;

	private ImageView            coverView;
	private TextView             authorView;
	private TextView             chaptersView;
	private TextView             statusView;
	private TextView             genreView;
	private TextView             tagView;
	private TextView             tagTitleView;

	private ExpandableTextView   descView;

	private ImageView            advertView;

	CommentAdapter               commentAdapter;

	/**
	 * Comment rows, addressed by list position in onItemClick; nothing in this class assigns it.
	 */
	List<CommentJsonTO>          comments;
	private JsonTO               bookInfo;
	/**
	 * Latest-update text from the arguments; when it is empty, fillDataForUI shows the first
	 * chapter's position instead.
	 */
	private String               chaptersText;

	private DetailActivity       activity3;
	
	private RelativeLayout       commentGoDiscussLayout;

    /**
     * Without a DetailActivity, as when the no-argument constructor is used, no comments are
     * fetched, the cover has no click listener, and item clicks on the comment list would fail on
     * a null activity3.
     */
    public DetailSummaryFragment(DetailActivity activity) {
        this.activity3 = activity;
    }
    
    public DetailSummaryFragment(){
    	
    }

    @SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so no parent layout parameters are applied to the root view
		// at this point.
		View retVal = inflater.inflate(R.layout.manga_detail_summary_fragment, null);
		
		// initParams must run first, because fillDataForUI uses the views and bookInfo that it
		// sets.
		this.initParams(retVal);
		this.fillDataForUI();
		this.inflater = inflater;
		
		return retVal;
	}

	
	private void initParams(View v){
		this.coverView = (ImageView) v.findViewById(R.id.detailSumImg);
		this.authorView = (TextView) v.findViewById(R.id.detailSumAuthor);
		this.chaptersView = (TextView) v.findViewById(R.id.detailSumChapters);
		this.statusView = (TextView) v.findViewById(R.id.detailSumStatus);
		this.genreView = (TextView) v.findViewById(R.id.detailSumGenre);
		this.tagView = (TextView) v.findViewById(R.id.detailSumTag);
		this.tagTitleView = (TextView) v.findViewById(R.id.detailSumTagTitle);
		
		this.descView = (ExpandableTextView) v.findViewById(R.id.detailSumDescContent);
		this.advertView = (ImageView) v.findViewById(R.id.detailSumAdvert);
		
		this.commentGoDiscussLayout = (RelativeLayout) v.findViewById(R.id.rl_detail_sum_comment_godiscuss);
		this.goDiscussView = (TextView)v.findViewById(R.id.tv_detail_sum_comment_godiscuss);
		this.noDiscussView = (TextView)v.findViewById(R.id.tv_detail_sum_comment_nodiscuss);
		this.commentLoadingView = v.findViewById(R.id.v_detail_sum_comment_loading);
		this.discussListView = (CustomListView)v.findViewById(R.id.lv_detail_sum_comment_discuss);
		
		this.noDiscussView.setOnClickListener(this);
		this.discussListView.setOnItemClickListener(this);
		this.commentGoDiscussLayout.setOnClickListener(this);
		
		this.bookInfo = (JsonTO) getArguments().get(ExtraKeys.jsonToKey);
		this.chaptersText = (String)this.getArguments().get(ExtraKeys.latestUpdateChapterKey);
		
		// The comment fetch is keyed by the book title, with the language taken from
		// LanguageHelper using the book's views and type.
		if (this.activity3 != null) {
			this.coverView.setOnClickListener(this.activity3.clickListener);			
			CommentService.getInstance().fetchComments(this.activity3, this.bookInfo.getTitle(), 
					LanguageHelper.getLanguage(this.activity3, bookInfo.getViews(), bookInfo.getType()),
					new DetailSummaryCommentCallback(this));
		}
	}
	
	
	private void fillDataForUI(){
		//sum cover
		ImageHelper.getInstance().displayImageWithPlaceholders(this.bookInfo.getImageUrl(), this.coverView, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
		//sum author
		this.authorView.setText(this.bookInfo.getAuthor());
		//sum chapters
		if(!TextUtils.isEmpty(chaptersText)){
			this.chaptersView.setText(chaptersText);
		} else {
			// Falls back to the first child's position, and to "0" when the book has no chapters.
			if(this.bookInfo.getChild() != null && this.bookInfo.getChild().size() > 0){
				this.chaptersView.setText(this.bookInfo.getChild().get(0).getPosition());
			} else {
				this.chaptersView.setText("0");
			}
		}
		//status
		this.statusView.setText(this.bookInfo.getStatus());
		//genre
		this.genreView.setText(this.bookInfo.getCategory());
		//desc
		this.descView.setText(TextUtils.isEmpty(this.bookInfo.getSummary()) ? this.getString(R.string.no_description) : this.bookInfo.getSummary());
		//tag
		if (!TextUtils.isEmpty(this.bookInfo.getKeyword())) {
			this.tagView.setText(this.bookInfo.getKeyword());
		}
		else {
			// Without a keyword, both the tag title and the tag value are hidden rather than left
			// blank.
			tagTitleView.setVisibility(View.GONE);
			tagView.setVisibility(View.GONE);
		}

		try {
			// Adverts are keyed by type followed by id: type 1 and id 25 give "125". Any exception
			// while loading or showing is ignored, leaving the advert view as it was inflated.
			Map<String, AdvertInfo> ads = AdManager.loadAdverts(activity3);
			if (ads != null) {
				AdvertInfo ad = ads.get(String.valueOf(this.bookInfo.getType()) + this.bookInfo.getId());
				if (ad != null) {
					AdManager.showAdvert(this.advertView, ad, this.activity3);
				}
			}
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Exposes the cover view, which stays null until onCreateView has run.
	 */
	public ImageView getDetailSumImg(){
		return this.coverView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_detail_sum_comment_godiscuss:
		case R.id.tv_detail_sum_comment_nodiscuss:				
			// Prefers the activity from the constructor and falls back to the host activity when
			// that is a DetailActivity; with neither, the click does nothing.
			DetailActivity activity = this.activity3 != null ? this.activity3
					: (getActivity() instanceof DetailActivity ? (DetailActivity) getActivity() : null);
			if (activity != null)
				activity.setFragment(2);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null entry skips setting the detail id, but the switch to fragment 2 still happens.
		CommentJsonTO detail = this.comments.get(position);
		if (detail != null)
			activity3.setCommentDetailId(detail.getCommentDetailId());
		activity3.setFragment(2);
	}

}
