/*
 * A comment-entry screen for a book. onCreate reads the book name and language from the intent and
 * limits input length through ReplyTextWatcher. Back hides the keyboard and finishes with a
 * slide-out animation. Post rejects blank text, then disables the post button and shows a
 * non-cancelable loading dialog before handing the comment to CommentService with a callback built
 * on this activity. Key presses are all reported unhandled.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.listener.ReplyTextWatcher;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.api.CommentService;

public class MyDialogActivity extends Activity implements View.OnClickListener{
	private EditText commentInput;
	
	private ImageView backButton;
	TextView postButton;
	private String bookName;
	private String language;
	Dialog loadingDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailcomment_dialog);
		commentInput = (EditText) findViewById(R.id.detailCommentDialogEditText);
		backButton = (ImageView)findViewById(R.id.detailCommentPostBack);
		postButton = (TextView)findViewById(R.id.detailCommentPostHttp);
		bookName = getIntent().getStringExtra("bookName");
		// The language extra is read under the key "lanuage", so callers must put it under that
		// exact spelling.
		language = getIntent().getStringExtra("lanuage");
		backButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		commentInput.addTextChangedListener(new ReplyTextWatcher(this,commentInput,ExtraKeys.replyLimit));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the Activity default, so the back image is
		// the exit path this class wires up.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detailCommentPostBack:
			InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			finishActivity();
			break;
		case R.id.detailCommentPostHttp:
			String comment = commentInput.getText().toString().trim();
			// Text is trimmed first, so whitespace-only input gets the toast and the post button
			// stays enabled.
			if(TextUtils.isEmpty(comment)){
				ToastUtils.showLongToastRes(this, R.string.CommentNoEdit);
				return;
			}
			// postButton and loadingDialog are package-private, so MyDialogCallback, built with
			// this activity, can reach them after the request.
			postButton.setClickable(false);
			addComment(comment);
			break;
		}
	}
	private void addComment(String comment){
		loadingDialog = new Dialog(this,R.style.dialog);
		loadingDialog.setContentView(R.layout.dialog_loading);
		loadingDialog.show();
		// setCancelable(false) keeps back presses and outside taps from dismissing the loading
		// dialog.
		loadingDialog.setCancelable(false);
		 CommentService.getInstance().addComment(this, comment, bookName, language, postCallback);
	}
	/**
	 * This field initialiser runs at construction, before onCreate, so the callback exists by the
	 * time a post is sent.
	 */
	private CommentCallback postCallback = new MyDialogCallback(this);
	public void finishActivity(){
		finish();
		// overridePendingTransition is called right after finish so the slide-out animation
		// applies to this exit.
		overridePendingTransition(R.anim.push_static, R.anim.push_bottom_out);
	}
	
}
