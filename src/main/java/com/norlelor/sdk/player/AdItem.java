package com.norlelor.sdk.player;

/**
 * One ad of the ad SDK (front, pause, corner, overlay or naming ad): what it shows, where and for
 * how long. The ad data fills it; the fields are named as in that data.
 */
public class AdItem {
    private int id;
    private int type;
    private String url;
    private int duration;
    private boolean needQR;
    private boolean needPushMobileTip;
    private int pushMobileTipPosition;
    private QRItem qrItem;
    private boolean showImmediately = true;
    private int skippableTime;
    private boolean closeable;
    private String imageUrl;
    private String actUrl;
    private int actDuration;
    private int adDeliverType;
    private String audioResourceUrl;
    private String clickThroughUrl;
    private int clickThroughType;
    private int renderType;
    private int flipTimes;
    private int imageWidth;
    private int imageHeight;
    private long startTime;
    private int cornerImgPosition;
    private double imageHeightScale;
    private double imageWidthScale;
    private double imageMaxHeightScale;
    private double imageMaxWidthScale;
    private double imageXScale;
    private double imageYScale;
    private int secondaryType;
    private boolean needAdBadge;
    private String recapOverlayImgUrl;
    private String qipuId;
    private int templateType;
    private int showInterval;
    private int showDuration;
    private String endTipContent;
    private String toast;
    private String scriptUrl;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isNeedQR() {
        return needQR;
    }

    public boolean isNeedPushMobileTip() {
        return needPushMobileTip;
    }

    public int getPushMobileTipPosition() {
        return pushMobileTipPosition;
    }

    public QRItem getQRItem() {
        return qrItem;
    }

    public boolean needShowImmediately() {
        return showImmediately;
    }

    public int getSkippableTime() {
        return skippableTime;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActUrl() {
        return actUrl;
    }

    public int getActDuration() {
        return actDuration;
    }

    public int getAdDeliverType() {
        return adDeliverType;
    }

    public String getAudioResourceUrl() {
        return audioResourceUrl;
    }

    public void setAudioResourceUrl(String audioResourceUrl) {
        this.audioResourceUrl = audioResourceUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public int getClickThroughType() {
        return clickThroughType;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public int getFlipTimes() {
        return flipTimes;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCornerImgPosition() {
        return cornerImgPosition;
    }

    public double getImageHeightScale() {
        return imageHeightScale;
    }

    public void setImageHeightScale(double imageHeightScale) {
        this.imageHeightScale = imageHeightScale;
    }

    public double getImageWidthScale() {
        return imageWidthScale;
    }

    public void setImageWidthScale(double imageWidthScale) {
        this.imageWidthScale = imageWidthScale;
    }

    public double getImageMaxHeightScale() {
        return imageMaxHeightScale;
    }

    public double getImageMaxWidthScale() {
        return imageMaxWidthScale;
    }

    public double getImageXScale() {
        return imageXScale;
    }

    public double getImageYScale() {
        return imageYScale;
    }

    public int getSecondaryType() {
        return secondaryType;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public String getRecapOverlayImgUrl() {
        return recapOverlayImgUrl;
    }

    public String getQipuId() {
        return qipuId;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public String getEndTipContent() {
        return endTipContent;
    }

    public String getToast() {
        return toast;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    /** The QR code an ad shows: its link, title, text and corner. */
    public static class QRItem {
        private String url;
        private String title;
        private String content;
        private int position;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getPosition() {
            return position;
        }
    }

    @Override
    public String toString() {
        return "AdItem{id=" + id + ", type=" + type + ", deliverType=" + adDeliverType + ", url=" + url + ", imageUrl=" + imageUrl + "}";
    }
}
