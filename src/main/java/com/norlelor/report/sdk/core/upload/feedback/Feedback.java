package com.norlelor.report.sdk.core.upload.feedback;

/**
 * One feedback for FeedbackSender, which builds its form from these fields.
 */
public class Feedback {
	private final String entryClass;
	private final String fbClass;
	private String brief;
	private final String details;
	private final String playerVersion;
	private final String vid;
	private final String title;
	private final String categoryId;
	private final String record;
	private final boolean playingF4v;

	public Feedback(String entryClass, String fbClass, String brief, String details, String playerVersion,
			String vid, String title, String categoryId, String record, boolean playingF4v) {
		this.entryClass = entryClass;
		this.fbClass = fbClass;
		this.brief = brief;
		this.details = details;
		this.playerVersion = playerVersion;
		this.vid = vid;
		this.title = title;
		this.categoryId = categoryId;
		this.record = record;
		this.playingF4v = playingF4v;
	}

	public String getEntryClass() {
		return entryClass;
	}

	public String getFbClass() {
		return fbClass;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getDetails() {
		return details;
	}

	public String getPlayerVersion() {
		return playerVersion;
	}

	public String getVid() {
		return vid;
	}

	public String getTitle() {
		return title;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getRecord() {
		return record;
	}

	public boolean isPlayingF4v() {
		return playingF4v;
	}
}
