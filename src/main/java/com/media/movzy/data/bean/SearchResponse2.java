/*
 * Models each search result entry with its type, id, length, title, byline, view count and
 * thumbnail. Every text field is a wrapper holding a list of TextRun subclasses, while the
 * thumbnail is a plain url. The outer classes only nest the types and carry no data. Reading a
 * text means walking entry, wrapper, runs list and run, and any of these may be missing.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

/** YouTube search results page (contents of the search results section). */
public class SearchResponse2 implements Serializable {
    /**
     * Used only for nesting; it holds no data.
     */
    public static class ContentBean implements Serializable {
        public static class SearchResultsBean implements Serializable {
            /**
             * One result entry; item_type tells what kind of entry it is, and each getter returns
             * the stored object itself, or null when the reply lacks it.
             */
            public static class ContentsBean implements Serializable {
                private String item_type;
                private String encrypted_id;
                private LengthBean length;
                private TitleBeanXX title;
                private ShortBylineBean short_byline;
                private ViewCountBean view_count;
                private ThumbnailInfoBean thumbnail_info;

                public String getItem_type() { return item_type; }
                public String getEncrypted_id() { return encrypted_id; }
                /**
                 * Setters let code build or patch an entry after parsing, for example replacing
                 * its title or thumbnail.
                 */
                public void setEncrypted_id(String encrypted_id) { this.encrypted_id = encrypted_id; }
                public LengthBean getLength() { return length; }
                public void setLength(LengthBean length) { this.length = length; }
                public TitleBeanXX getTitle() { return title; }
                public void setTitle(TitleBeanXX title) { this.title = title; }
                public ShortBylineBean getShort_byline() { return short_byline; }
                public void setShort_byline(ShortBylineBean short_byline) { this.short_byline = short_byline; }
                public ViewCountBean getView_count() { return view_count; }
                public void setView_count(ViewCountBean view_count) { this.view_count = view_count; }
                public ThumbnailInfoBean getThumbnail_info() { return thumbnail_info; }
                public void setThumbnail_info(ThumbnailInfoBean thumbnail_info) { this.thumbnail_info = thumbnail_info; }

                /**
                 * The length text is kept as a list of runs like the other wrappers; a null or
                 * empty list means no text.
                 */
                public static class LengthBean implements Serializable {
                    private List<RunsBeanXXXXXXXX> runs;
                    public List<RunsBeanXXXXXXXX> getRuns() { return runs; }
                    public void setRuns(List<RunsBeanXXXXXXXX> runs) { this.runs = runs; }
                    /**
                     * Adds nothing to TextRun; each wrapper has its own run subclass, but all are
                     * read the same way through getText.
                     */
                    public static class RunsBeanXXXXXXXX extends TextRun {
                    }
                }

                public static class TitleBeanXX implements Serializable {
                    private List<RunsBeanXXXX> runs;
                    public List<RunsBeanXXXX> getRuns() { return runs; }
                    public void setRuns(List<RunsBeanXXXX> runs) { this.runs = runs; }
                    /**
                     * Title runs; getRuns().get(0) needs a non-null, non-empty list first.
                     */
                    public static class RunsBeanXXXX extends TextRun {
                    }
                }

                public static class ShortBylineBean implements Serializable {
                    private List<RunsBeanXXXXXX> runs;
                    public List<RunsBeanXXXXXX> getRuns() { return runs; }
                    public void setRuns(List<RunsBeanXXXXXX> runs) { this.runs = runs; }
                    /**
                     * Byline runs, read like the title runs.
                     */
                    public static class RunsBeanXXXXXX extends TextRun {
                    }
                }

                public static class ViewCountBean implements Serializable {
                    private List<RunsBeanXXXXXXX> runs;
                    public List<RunsBeanXXXXXXX> getRuns() { return runs; }
                    public void setRuns(List<RunsBeanXXXXXXX> runs) { this.runs = runs; }
                    /**
                     * View count runs; the count stays text and is not parsed here.
                     */
                    public static class RunsBeanXXXXXXX extends TextRun {
                    }
                }

                /**
                 * The thumbnail is a single url string, unlike the run-based text fields.
                 */
                public static class ThumbnailInfoBean implements Serializable {
                    private String url;
                    public String getUrl() { return url; }
                    public void setUrl(String url) { this.url = url; }
                }

                /** One text run of a YouTube text object. */
                public static class TextRun implements Serializable {
                    /**
                     * A run's text may be null; the shared base lets code handle runs from any
                     * wrapper through one type.
                     */
                    private String text;
                    public String getText() { return text; }
                    public void setText(String text) { this.text = text; }
                }
            }
        }
    }
}
