/*
 * Mirrors one video entry as a tree of small Serializable beans. Snippet leads to Thumbnails,
 * which holds four named Thumbnail sizes, each with a url, and ContentDetails holds the duration
 * text. Nothing is parsed or defaulted here. A caller reaching a url must null-check snippet,
 * thumbnails, the chosen size and url in turn, because any level may be unset.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;

/**
 * One video of YouTube's videos reply (part=snippet,contentDetails): its thumbnails and its
 * ISO 8601 duration such as "PT4M13S".
 */
public class items implements Serializable
{

    /**
     * Each nested class has its own serialVersionUID, since Java serialization checks every class
     * in the graph separately. Changing any one of them breaks reading older serialized forms.
     */
    private static final long serialVersionUID = 2915487130529842137L;

    private Snippet snippet;

    private ContentDetails contentDetails;

    public Snippet getSnippet()
    {
        return snippet;
    }

    public void setSnippet(Snippet snippet)
    {
        this.snippet = snippet;
    }

    public ContentDetails getContentDetails()
    {
        return contentDetails;
    }

    public void setContentDetails(ContentDetails contentDetails)
    {
        this.contentDetails = contentDetails;
    }

    public static class Snippet implements Serializable
    {
        private static final long serialVersionUID = -4474183961418530436L;

        private Thumbnails thumbnails;

        public Thumbnails getThumbnails()
        {
            return thumbnails;
        }

        public void setThumbnails(Thumbnails thumbnails)
        {
            this.thumbnails = thumbnails;
        }
    }

    /**
     * Sizes a video lacks are absent from the reply and stay null.
     */
    public static class Thumbnails implements Serializable
    {
        private static final long serialVersionUID = 6519260424880370123L;

        /**
         * The four sizes are independent fields with no fallback between them. A caller wanting
         * the best available picture must test maxres, then standard, then high, then medium
         * itself.
         */
        private Thumbnail maxres;

        private Thumbnail standard;

        private Thumbnail high;

        private Thumbnail medium;

        public Thumbnail getMaxres()
        {
            return maxres;
        }

        public void setMaxres(Thumbnail maxres)
        {
            this.maxres = maxres;
        }

        public Thumbnail getStandard()
        {
            return standard;
        }

        public void setStandard(Thumbnail standard)
        {
            this.standard = standard;
        }

        public Thumbnail getHigh()
        {
            return high;
        }

        public void setHigh(Thumbnail high)
        {
            this.high = high;
        }

        public Thumbnail getMedium()
        {
            return medium;
        }

        public void setMedium(Thumbnail medium)
        {
            this.medium = medium;
        }
    }

    public static class Thumbnail implements Serializable
    {
        private static final long serialVersionUID = -1750386615032452987L;

        private String url;

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }
    }

    public static class ContentDetails implements Serializable
    {
        private static final long serialVersionUID = 8132607712415349921L;

        /**
         * Stored unparsed. A caller that needs seconds converts it itself, for example 4 minutes
         * and 13 seconds gives 4*60+13 = 253.
         */
        private String duration;

        public String getDuration()
        {
            return duration;
        }

        public void setDuration(String duration)
        {
            this.duration = duration;
        }
    }
}
