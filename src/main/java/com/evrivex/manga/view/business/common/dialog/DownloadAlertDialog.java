/*
 * Builds and shows a popup of actions for one book, inflating a layout of option rows and dividers
 * and displaying it from the constructor. Every row and divider starts hidden; callers reach the
 * public view fields after construction and make visible the ones their screen needs. Clicks on
 * the wired rows go to one DownloadAlertClickListener, which reads this object's activity, book,
 * repositories and ActionListener. The Dialog is kept in a static field, so each new instance
 * replaces the one getDialog returns and the listener dismisses.
 */
package com.evrivex.manga.view.business.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.to.BaseTO;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.recent.repository.RecentRepository;

public final class DownloadAlertDialog {
    Activity activity;
    private LayoutInflater inflater;
    /**
     * Static and overwritten by each instance's setupViews; read by getDialog and by
     * DownloadAlertClickListener.
     */
    static Dialog dialog;
    private Button cancelButton;
    /**
     * Favorites and recent-history stores, both created in setupViews from the activity and used
     * by the listener's delete cases.
     */
    BookRepository favoritesManager;
    RecentRepository historyManager;

    public TextView titleView;
    public View titleDivider;
    public TextView chaptersView;
    public View chaptersDivider;
    public TextView summaryView;
    public View summaryDivider;
    public TextView downloadView;
    public View downloadDivider;
    public TextView deleteView;
    public View deleteDivider;
    public TextView deleteAllView;

    public TextView startReadingView;
    public View startReadingDivider;
    public TextView clearHistoryView;
    public View clearHistoryDivider;
    public TextView editDownloadingView;
    public View editDownloadingDivider;
    public TextView startDownloadingView;
    public View startDownloadingDivider;
    public TextView recentDeleteView;
    private String title;
    BaseTO book;
    /**
     * Field initializers run before the constructor body, so the listener holds this instance from
     * the start; it only reads fields at click time, after setupViews has filled them.
     */
    private View.OnClickListener clickListener = new DownloadAlertClickListener(this);
    ActionListener actionListener;

    /**
     * Shows the dialog at once; a non-empty title here overrides the book's own title.
     */
    public DownloadAlertDialog(Activity activity, BaseTO book, String title) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.book = book;
        this.title = title;
        setupViews();
    }

    /**
     * Leaves title null, so the header falls back to the book's title, or an empty string if book
     * is null.
     */
    public DownloadAlertDialog(Activity activity, BaseTO book) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.book = book;
        setupViews();
    }

    private void setupViews() {
        View view;

        view = inflater.inflate(R.layout.download_alert_dialog_content, null);

        favoritesManager = new FavoriteBookRepository(activity);
        historyManager = new RecentRepository(activity);
        cancelButton = (Button) view.findViewById(R.id.canclelBtn);
        titleView = (TextView) view.findViewById(R.id.downloadAlertDialogTitle);
        chaptersView = (TextView) view.findViewById(R.id.downloadAlertDialogChapters);
        summaryView = (TextView) view.findViewById(R.id.downloadAlertDialogSummary);
        downloadView = (TextView) view.findViewById(R.id.downloadAlertDialogDownload);
        deleteView = (TextView) view.findViewById(R.id.downloadAlertDialogDelete);
        deleteAllView = (TextView) view.findViewById(R.id.downloadAlertDialogDeleteAll);

        startReadingView = (TextView) view.findViewById(R.id.downloadAlertDialogStartingReading);
        clearHistoryView = (TextView) view.findViewById(R.id.downloadAlertDialogClearAllHistory);
        editDownloadingView = (TextView) view.findViewById(R.id.downloadAlertDialogEditDownLoading);
        startDownloadingView = (TextView) view.findViewById(R.id.downloadAlertDialogStartDownLoading);
        recentDeleteView = (TextView) view.findViewById(R.id.downloadAlertDialogRecentDelete);

        titleDivider = view.findViewById(R.id.downloadAlertDialogTitleDivider);
        chaptersDivider = view.findViewById(R.id.downloadAlertDialogChaptersDivider);
        summaryDivider = view.findViewById(R.id.downloadAlertDialogSummaryDivider);
        downloadDivider = view.findViewById(R.id.downloadAlertDialogDownloadDivider);
        startReadingDivider = view.findViewById(R.id.downloadAlertDialogStartingReadingDivider);
        clearHistoryDivider = view.findViewById(R.id.downloadAlertDialogClearAllHistoryDivider);
        editDownloadingDivider = view.findViewById(R.id.downloadAlertDialogEditDownLoadingDivider);
        startDownloadingDivider = view.findViewById(R.id.downloadAlertDialogStartDownLoadingDivider);
        deleteDivider = view.findViewById(R.id.downloadAlertDialogDeleteDivider);


        // Precedence is non-empty title argument, then the book's title, then an empty string; for
        // example a title of "" with a book titled "A" shows "A".
        titleView.setText(!TextUtils.isEmpty(title) ? title : book == null ? "" : book.getTitle());
        // All rows and dividers begin GONE; the owner turns on the ones that fit through the
        // public fields.
        chaptersView.setVisibility(View.GONE);
        summaryView.setVisibility(View.GONE);
        downloadView.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);
        deleteAllView.setVisibility(View.GONE);

        startReadingView.setVisibility(View.GONE);
        clearHistoryView.setVisibility(View.GONE);
        editDownloadingView.setVisibility(View.GONE);
        startDownloadingView.setVisibility(View.GONE);
        recentDeleteView.setVisibility(View.GONE);

        titleDivider.setVisibility(View.GONE);
        chaptersDivider.setVisibility(View.GONE);
        summaryDivider.setVisibility(View.GONE);
        downloadDivider.setVisibility(View.GONE);
        startReadingDivider.setVisibility(View.GONE);
        clearHistoryDivider.setVisibility(View.GONE);
        editDownloadingDivider.setVisibility(View.GONE);
        startDownloadingDivider.setVisibility(View.GONE);
        deleteDivider.setVisibility(View.GONE);

        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        // Touches outside the dialog do not close it, so leaving takes the cancel button or an
        // option row.
        dialog.setCanceledOnTouchOutside(false);

        // These seven views match the seven cases handled in DownloadAlertClickListener.
        chaptersView.setOnClickListener(clickListener);
        summaryView.setOnClickListener(clickListener);
        downloadView.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        clearHistoryView.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);
        recentDeleteView.setOnClickListener(clickListener);
    }

    /**
     * Returns the Dialog of the most recently constructed instance, or null before any instance
     * exists.
     */
    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * Called after a delete so the owner can refresh what it shows.
     */
    public interface ActionListener {
        public void onAction();
    }

    /**
     * Optional; when unset, deletes still happen but nothing is notified.
     */
    public final void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
