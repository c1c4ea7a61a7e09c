/*
 * Backs the comment list on the detail page. Comments accumulate through addComments or are
 * replaced by setComments, and getView binds each row and attaches one click listener per tappable
 * view. Those listeners hold this adapter and the row position and read its comments, context,
 * listener and activity fields directly, so these fields are shared state. Like taps go to the
 * EventHandler together with the row's holder, other taps go to it as a plain event, and avatar or
 * name taps open the user's home page when DetailActivity allows it.
 */
package com.evrivex.manga.view.business.module.manga.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表Adapter
 */
public final class CommentListAdapter extends BaseAdapter {
	
	/** 评论数据列表容器*/
	List<CommentJsonTO> comments;
	Context context;
	/** 点赞，评论列表监听器*/
	EventHandler listener;
	/** 最新评论标题在列表中的位置*/
	private int highlightPosition;
	//DetailActivity获取一个实例化对象，获取是否需要打开漫画的设置
	DetailActivity activity;

	/**
	 * 通过构造方法，把相关参数传入进来
	 * @param context 上下文
	 */
	public CommentListAdapter(Context context) {
		this.context = context;
		comments =  new ArrayList<CommentJsonTO>();
		// Captured once here, so the adapter keeps the DetailActivity instance that existed when
		// it was built.
		activity = DetailActivity.getInstance();
	}

	/**
	 * 为评论列表添加数据
	 * @param comments
	 * 			评论列表数据容器
	 */
	public final void addComments(List<CommentJsonTO> comments) {
		// Null is ignored; otherwise the entries are appended after the existing ones and the list
		// redraws.
		if(comments != null){
			this.comments.addAll(comments);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置点赞评论等事件的监听器
	 * @param listener
	 * 		EventHandler的对象
	 */
	public final void setListener(EventHandler listener){
		this.listener = listener;
	}
	
	/**
	 * 获取ListView中的一个Item
	 * @param position 当前的Item的下标
	 * @param convertView 可复用的Item视图
	 * @param parent 父容器
	 * @return Item的视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentListHolder holder;

		/**节约内存开销
		 * 就是当一个ListView的子view被滚出屏幕时，该子view便被
		 * 移到了ListView的”废品回收站“。当下一个条目的view要显示时，
		 * 其getView方法中的convertView参数，就会直接引用这个已经存在
		 * 在内存中的view，直接应用这个view给它填充数据。
		 */
		if (convertView == null) {
			// LayoutInflater用来找res/layout/下的xml布局文件，并且实例化
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_comment_item, null);
			// 初始化holder，评论的Item中的各个Widget,将convertView中的子控件放入holder
			holder = new CommentListHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.detailCommentUserName);
			holder.date = (TextView) convertView.findViewById(R.id.detailCommentDate);	
			holder.content = (TextView) convertView.findViewById(R.id.detailCommentContext);
			holder.likeCount = (TextView) convertView.findViewById(R.id.detailCommentPraiseNoemaltv);
			holder.replyCount = (TextView) convertView.findViewById(R.id.detailCommentCommenttv);
			holder.likeIcon = (ImageView) convertView.findViewById(R.id.detailCommentPraiseNoemaliv);
			holder.replyIcon= (ImageView) convertView.findViewById(R.id.detailCommentCommentiv);
			holder.avatar = (ImageView) convertView.findViewById(R.id.detailCommentImg);
			holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.lin_detailCommentBigTitle);
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detailCommentDetail);
			holder.newCommentsTitleLayout = (LinearLayout) convertView.findViewById(R.id.lin_detailCommentBigTitleNewComments);
			holder.pasteLayout = (LinearLayout) convertView.findViewById(R.id.detailcomment_paste);
			convertView.setTag(holder);
			
		}else{
			holder = (CommentListHolder)convertView.getTag();
		}
		
		/**给相应的控件设定相应的内容 */
		if(comments.size() > 0 ){
			CommentJsonTO comment = this.comments.get(position);
			String imageUrl = comment.getUserImageUrl();
			ImageHelper.getInstance().displayAvatar(imageUrl, holder.avatar);//用户头像
			holder.userName.setText(comment.getUserName() + "");
			holder.date.setText(comment.getCreateCommentDateStr() + "");
			SpannableString spanString = EmojiManager.getInstance().parseEmojiText(context, comment.getCommentDetail());
			
			holder.content.setText(spanString);
			String likeCount=comment.getLikeCount()+"";
			String replyCount=comment.getReplyCount()+"";
			
			holder.likeCount.setText(likeCount);
			holder.replyCount.setText(replyCount);
			
			// Counts longer than four characters are shown as "9999". For example, 12345 shows as
			// 9999, while 9999 itself passes unchanged.
			if(likeCount.length()>4){
				holder.likeCount.setText("9999");
			}
			if(replyCount.length()>4){
				holder.replyCount.setText("9999");
			}
			
			// Only "1" shows the praised icon; any other value shows the normal one. The flag must
			// be non-null.
			if(comment.getCommentPraiseOk().equals("1")){//点赞
				holder.likeIcon.setImageResource(R.drawable.praise);
			}else{
				holder.likeIcon.setImageResource(R.drawable.praisenormol);
			}
			
			//默认隐藏评论标题和最新评论标题
			holder.titleLayout.setVisibility(View.GONE);
			// Both title layouts start hidden because a recycled row may still show one from an
			// earlier position.
			holder.newCommentsTitleLayout.setVisibility(View.GONE);
			
		    /**获取最新评论标题的位置，用于判断是否在列表中打上最新评论的标题 */
			highlightPosition = comment.getCommentListPostion();

		    // Title placement depends on the bound comment's value h. If h == 0, the new-comments
		    // title shows on row 0 only. If h == -1, no titles show. Any other h shows the
		    // comments title on row 0 and the new-comments title on row h. For example, h = 3 puts
		    // the general title on row 0 and the new-comments title on row 3, provided rows 0 and
		    // 3 carry that same value.
		    if(highlightPosition == 0){
		    	 if(position == 0){ //把最新评论标题放在列表的第一行
		    		holder.newCommentsTitleLayout.setVisibility(View.VISIBLE);
		    	 }
		    		
		    }else if (highlightPosition != -1){
				 if(position == 0){
						holder.titleLayout.setVisibility(View.VISIBLE);//第一行显示评论标题
				    }
				 
		   		 if(position == highlightPosition){
		   			 holder.newCommentsTitleLayout.setVisibility(View.VISIBLE);
				    }
		    }
		}
		
		/** 用户的头像，用户名点击事件，跳转到用户首页*/
		holder.avatar.setOnClickListener( new UserHomeClickListener(this,position));
		holder.userName.setOnClickListener( new UserNameClickListener(this, position));
		/** 点赞事件*/
		holder.likeIcon.setOnClickListener(new PraiseImageClickListener( this, position, holder)); 
		holder.likeCount.setOnClickListener(new PraiseCountClickListener( this, position, holder)); 
		holder.pasteLayout.setOnClickListener(new PasteClickListener( this, position, holder)); 
		/** 评论内容点击事件*/
		holder.content.setOnClickListener(new CommentContentClickListener( this, position)); 
		holder.replyCount.setOnClickListener(new ReplyCountClickListener( this, position));
		holder.replyIcon.setOnClickListener(new CommentImageClickListener( this, position));
		holder.detailLayout.setOnClickListener(new CommentDetailClickListener( this, position));

		return convertView;
	}

	@Override
	public final int getCount() {
		return comments.size();
	}

	@Override
	public final Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	/**
	 * 用新数据替换列表数据
	 * @param cmts
	 * 		新的评论列表
	 */
	public final void setComments(List<CommentJsonTO> cmts){
		// Unlike addComments, this does not call notifyDataSetChanged, so the caller must do so
		// for the list to redraw; null leaves the list empty.
		this.comments.clear();
		if (cmts != null) {
			this.comments.addAll(cmts);
		}
	}
	
	/**
	 * @return 评论数据列表
	 */
	public final List<CommentJsonTO> getComments(){
		// Returns the live backing list, so changes made through it change what the adapter shows.
		return comments;
	}


	/**
	 * Item中的控件容器
	 */
	final class CommentListHolder {
		private LinearLayout titleLayout;
		private LinearLayout newCommentsTitleLayout;
		/** 姓名*/
		private TextView userName = null;
		/** 日期*/
		private TextView date = null;
		/** 内容*/
		private TextView content = null;
		/** 点赞数量*/
		TextView likeCount = null;
		/** 点赞（小图标）*/
		ImageView likeIcon = null;
		/** 回复数量*/
		private TextView replyCount = null;
		/** 回复（小图标）*/
		private ImageView replyIcon=null;
		/** 列表用户头像*/
		private ImageView avatar=null;
		
		private LinearLayout detailLayout=null;
		private LinearLayout pasteLayout=null;
	}
}
