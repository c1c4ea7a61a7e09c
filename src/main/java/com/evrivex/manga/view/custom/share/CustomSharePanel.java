package com.evrivex.manga.view.custom.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Shares a ShareContent through Android's share sheet (ACTION_SEND). The callers fill its slots
 * as: linkUrl = title, imagePath = description, shareText = link, shareTitle = image URL; the
 * title is the subject (the public title field where no linkUrl is set), description and link
 * the text and, for photo content, its picture the stream.
 */
public class CustomSharePanel {

    private final Activity activity;
    private final Activity host;
    private final ShareContent content;
    private final int titleRes;
    private final String imageName;

    /**
     * @param activity  gives the strings and the media store
     * @param host      starts the share sheet
     * @param titleRes  title of the share sheet
     * @param imageName name the photo is published under; null for link content
     */
    public CustomSharePanel(Activity activity, Activity host, ShareContent content, int titleRes,
            String imageName) {
        this.activity = activity;
        this.host = host;
        this.content = content;
        this.titleRes = titleRes;
        this.imageName = imageName;
    }

    public void show() {
        Intent send = new Intent(Intent.ACTION_SEND);
        // The type starts as plain text so the intent stays valid when no picture gets attached.
        send.setType("text/plain");
        // The linkUrl slot carries the title, and the title field is only the fallback.
        String subject = content.getLinkUrl() != null ? content.getLinkUrl() : content.title;
        if (subject != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        StringBuilder text = new StringBuilder();
        // The description comes first, then the link, joined by a newline, and null or empty parts
        // are skipped. Description "A" and link "B" give "A\nB", and a lone link gives "B".
        for (String part : new String[] {content.getImagePath(), content.getShareText()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // A picture is only attached for photo content that has a bitmap.
        if (content.getContentMode() == ShareContent.ShareContentMode.photo && content.getImage() != null) {
            try {
                // The picture is written to the shared media store under imageName, with the
                // subject as its description. A null URI leaves the share as text only.
                String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        content.getImage(), imageName, subject);
                if (uri != null) {
                    send.setType("image/jpeg");
                    send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                    // The receiving app needs read access to the stream's URI.
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Exception e) {
                // the picture cannot be published: the text is shared alone
            }
        }
        // The chooser shows the titleRes string as its title.
        host.startActivity(Intent.createChooser(send, activity.getString(titleRes)));
    }
}
