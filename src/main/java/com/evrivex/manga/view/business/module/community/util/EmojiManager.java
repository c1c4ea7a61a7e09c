/*
 * Loads emoji definitions from the "emoji" asset into a code-to-drawable map and into fixed-size
 * pages of picker cells, and turns bracketed codes in text into inline image spans. The single
 * shared instance holds that state, so loadEmojiPages must run before parseEmojiText can replace
 * anything, because replacement looks codes up only in the map it fills. Each asset line is read
 * as "file.ext,code", and drawables are resolved by name through the package resources.
 */
package com.evrivex.manga.view.business.module.community.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.to.CommunityImageCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiManager {
    
    private int pageSize = 20;
    
    /**
     * Maps an emoji code, the second column of an asset line, to its drawable name; entries are
     * kept even when no drawable of that name exists, and parseEmojiText then skips them.
     */
    private HashMap<String, String> codeToDrawableName = new HashMap<String, String>();
    
    /**
     * Cells for resolved emojis in asset order; like pages it is never cleared, so a second
     * loadEmojiPages call appends to what the first built.
     */
    private List<CommunityImageCell> emojiItems = new ArrayList<CommunityImageCell>();
    
    public List<List<CommunityImageCell>> pages = new ArrayList<List<CommunityImageCell>>();
    private static EmojiManager instance;
    
    private EmojiManager() {
        
    }
    
    public static EmojiManager getInstance() {
        if (instance == null)
            instance = new EmojiManager();
        return instance;
    }
    
    public List<List<CommunityImageCell>> loadEmojiPages(Context context) {
        List<String> emojiLines = FileUtils.readEmojiAssets(context);
        // A null list means the asset could not be read; pages is returned as it stands, empty on
        // a first call.
        if (emojiLines == null) {
            return pages;
        }
        try {
            for (String line : emojiLines) {
                String[] levels = line.split(",");
                // Drops the extension, so "smile.png" gives "smile". A line with no comma or no
                // dot throws, and the catch below absorbs it; no page is built from this call
                // because paging runs after the loop.
                String emojiName = levels[0].substring(0, levels[0].lastIndexOf("."));
                codeToDrawableName.put(levels[1], emojiName);
                int resource = context.getResources().getIdentifier(emojiName, "drawable", context.getPackageName());
                // getIdentifier returns 0 when no drawable of that name exists, and such emojis
                // get no picker cell.
                if (resource == 0)
                    continue;
                CommunityImageCell imageItem = new CommunityImageCell();
                imageItem.setIndex(resource);
                imageItem.setLabel(levels[1]);
                imageItem.setValue(emojiName);
                emojiItems.add(imageItem);
            }
            
            // The integer division runs first, then 0.1 is added so ceil rounds up: 45 cells give
            // 45 / 20 = 2, then 2.1, then 3 pages. With no cells this yields one page.
            int page = (int)Math.ceil(emojiItems.size() / pageSize + 0.1);
            for (int i = 0; i < page; i++) {
                List<CommunityImageCell> pageEmojis = new ArrayList<CommunityImageCell>();
                int begin = i * pageSize;
                int end = begin + pageSize;
                if (end > emojiItems.size())
                    end = emojiItems.size();
                pageEmojis.addAll(emojiItems.subList(begin, end));
                // A short last page is filled with empty cells up to 20, so the delete cell always
                // lands in the same slot: 5 leftover cells get 15 blanks.
                if (pageEmojis.size() < pageSize) {
                    int pads = pageEmojis.size();
                    for (; pads < pageSize; pads++) {
                        pageEmojis.add(new CommunityImageCell());
                    }
                }
                
                // After padding every page has exactly pageSize cells, so each page gets the
                // delete cell as its 21st and last entry.
                if (pageEmojis.size() == pageSize) {
                    CommunityImageCell imageItem = new CommunityImageCell();
                    imageItem.setIndex(R.drawable.face_del_icon);
                    pageEmojis.add(imageItem);
                }
                pages.add(pageEmojis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return pages;
    }
    
    /**
     * 处理表情数据 预处理字符串数据，如果表情为code需转换成对应的图片Drwable引用才能展示
     */
    public SpannableString parseEmojiText(Context context, String content) {
        if (content == null)
            return new SpannableString("");
        
        SpannableString spannableString = new SpannableString(content);
        Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            // Any exception while spans are being built is swallowed, and the text comes back with
            // the spans set before it.
            replaceEmojiTokens(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
        }
        
        return spannableString;
    }
    
    /**
     * Converts 25 dp to pixels and rounds: density 2.0 gives 50.5, cast to 50; density 1.5 gives
     * 38.
     */
    private static int getEmojiSize(Context context) {
        return (int)(25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    /**
     * Returns null for null or empty text; otherwise one span covers the whole text and shows the
     * resource image scaled to the emoji size.
     */
    public static SpannableString buildImageSpan(Context context, int image, String path) {
        if (TextUtils.isEmpty(path))
            return null;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), image);
        int size = getEmojiSize(context);
        bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        
        SpannableString spannableString = new SpannableString(path);
        spannableString.setSpan(imageSpan, 0, path.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    
    /**
     * Sets a span on the first known token that starts at or after likeJudgeTemp, then recurses
     * with a fresh matcher from that token's end and stops its own loop, so each replaced token
     * adds one call level. For "hi[a][b]" with both codes known, [a] gets the span 2 to 5. The
     * recursive call skips [a] because 2 < 5, spans [b] from 5 to 8, and stops there because 8
     * equals the length.
     */
    private void replaceEmojiTokens(Context context, SpannableString spannableString, Pattern p, int likeJudgeTemp) {
        Matcher m = p.matcher(spannableString);
        while (m.find()) {
            String tempText = m.group();
            if (m.start() < likeJudgeTemp) {
                continue;
            }
            String drawableName = codeToDrawableName.get(tempText);
            // Unknown codes stay as plain text.
            if (TextUtils.isEmpty(drawableName))
                continue;
            
            int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
            if (resId == 0)
                continue;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            int size = getEmojiSize(context);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            ImageSpan span = new ImageSpan(context, bitmap);
            
            // Exclusive end of the token, which is also the start offset for the next search.
            int index = m.start() + tempText.length();
            spannableString.setSpan(span, m.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            
            // Continue with a fresh matcher after the span just set
            if (index < spannableString.length()) {
                replaceEmojiTokens(context, spannableString, p, index);
            }
            break;
        }
    }
}
