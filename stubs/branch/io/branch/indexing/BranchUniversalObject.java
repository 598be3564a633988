package io.branch.indexing;

import android.content.Context;
import android.net.Uri;

import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.util.Map;

/**
 * Stand-in for the Branch SDK's BranchUniversalObject (io.branch.sdk.android): Branch makes short links on its
 * servers, which can't be had here. generateShortUrl builds the link on the app's invite domain instead, carrying
 * the canonical id, feature, channel and custom metadata as query parameters (app.referral.ReferringParams reads
 * such a link back when it opens the app).
 */
public class BranchUniversalObject {
    public static final String LINK_BASE = "https://invite.fenmetix.example/join";

    private String canonicalIdentifier;
    private ContentMetadata metadata = new ContentMetadata();

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setContentMetadata(ContentMetadata metadata) {
        this.metadata = metadata;
        return this;
    }

    public void generateShortUrl(Context context, LinkProperties properties, BranchLinkCreateListener callback) {
        if (canonicalIdentifier == null || canonicalIdentifier.isEmpty()) {
            callback.onLinkCreate(null, new BranchError("no canonical identifier"));
            return;
        }
        Uri.Builder builder = Uri.parse(LINK_BASE).buildUpon().appendQueryParameter("i", canonicalIdentifier);
        if (properties.getFeature() != null) builder.appendQueryParameter("~feature", properties.getFeature());
        if (properties.getChannel() != null) builder.appendQueryParameter("~channel", properties.getChannel());
        for (Map.Entry<String, String> entry : metadata.getCustomMetadata().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        callback.onLinkCreate(builder.build().toString(), null);
    }
}
