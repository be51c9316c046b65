/*
 * Bean for one negative media item: its text fields and a numeric score, filled through setters
 * with no checks on any value.
 */
package com.pb.spectrum.fcc.model.negativemedia;

public class NegativeMedia {
    private String id;
    private String domain;
    private String title;
    private String text;
    private String url;
    /**
     * A primitive double, so an item never scored reads 0.0, the same as a real zero score.
     */
    private double score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
