/*
 * The ways content can be shared: as a link or screenshot, by copying the link, or through listed
 * social apps.
 */
package app.share;

public enum ShareTarget {
    ShareLinkVia,
    ShareScreenshotVia,
    CopyLink,
    InstagramStories,
    InstagramDirect,
    WhatsApp,
    X,
    Facebook;

}
