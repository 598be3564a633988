/*
 * Feeds a RecyclerView with a comment thread whose row 0 is a loading header and whose other rows
 * are top-level comments or replies, each drawn by its own holder class. The owner first hands
 * over the list through set, which inserts a null placeholder at index 0. Every later insert, edit
 * and delete then works on that shared list and sends the matching notify call, so list indexes
 * and adapter positions stay in step. The holders read the adapter's color, activity and click
 * listener and bind one Comment each. A tap on the vote counter toggles the comment's upvote
 * locally before asking RequestManager to record it, and the toggle is undone if the request
 * reports an error.
 */
package com.fenmetix.crypto.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.login.LoginActivity;
import com.fenmetix.crypto.models_kt.Comment;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.AddReactionOnCommentResponse;
import com.fenmetix.crypto.util.DateUtil;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.picasso.CircleTransformation;
import com.fenmetix.crypto.util.picasso.PicassoUtil;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

/**
 * Index 0 of mComments is reserved for the header, so list indexes and adapter positions are the
 * same numbers; every method below relies on that offset being exactly one entry.
 */
public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any other value makes both of them throw.
     */
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_COMMENT_REPLY = 2;
    private static final int TYPE_HEADER = 3;

    /**
     * Used to start the login screen, read strings and convert dp; the inner holders read it as
     * well.
     */
    private Activity mActivity;
    /**
     * Rows in display order; after set, entry 0 is null and stands for the header, and the rest
     * are Comment objects.
     */
    private List<Comment> mComments;
    /**
     * When true the header's progress bar is hidden; it starts true so nothing spins before the
     * owner reports that more can load.
     */
    private boolean mLoadEnd;
    private OnItemClickListener mClickListener;
    /**
     * Accent color, applied once per holder at creation to the spinner, verified icons, link text,
     * highlight and reply lines.
     */
    private int mColor;

    /**
     * Starts with an empty list, so getItemCount is 0 and no header row exists until set is
     * called.
     */
    public CommentsAdapter(Activity activity, int color) {
        mComments = new ArrayList<>();
        mLoadEnd = true;
        mActivity = activity;
        mColor = color;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_COMMENT: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_comment, parent, false);
                return new CommentViewHolder(view);
            }
            case TYPE_COMMENT_REPLY: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_comment_reply, parent, false);
                return new CommentReplyViewHolder(view);
            }
            case TYPE_HEADER: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_footer_progress, parent, false);
                return new HeaderViewHolder(view);
            }
            default: {
                throw new IllegalArgumentException("No such input type in RecyclerView");
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_COMMENT: {
                CommentViewHolder viewHolder = (CommentViewHolder) holder;
                viewHolder.bindComment(mComments.get(position));
                break;
            }
            case TYPE_COMMENT_REPLY: {
                CommentReplyViewHolder viewHolder = (CommentReplyViewHolder) holder;
                viewHolder.bindComment(mComments.get(position));
                break;
            }
            case TYPE_HEADER: {
                // The spinner shows only while mLoadEnd is false.
                if (mComments.size() < 1 || mLoadEnd) {
                    ((HeaderViewHolder) holder).progress.setVisibility(View.GONE);
                } else {
                    ((HeaderViewHolder) holder).progress.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                throw new IllegalArgumentException("No such input type in RecyclerView");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (mComments.get(position).getReplyParent() == null) {
            return TYPE_COMMENT;
        }
        return TYPE_COMMENT_REPLY;
    }

    @Override
    public int getItemCount() {
        return mComments.size();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Refreshes only row 0, since the header is the only row that reads mLoadEnd.
     */
    public void setLoadEnd(boolean loadEnd) {
        mLoadEnd = loadEnd;
        notifyItemChanged(0);
    }

    /**
     * Keeps the caller's list itself and inserts the placeholder into it, so the list must accept
     * insertion, must not already hold the placeholder, and the caller sees the extra entry.
     */
    public void set(List<Comment> comments) {
        mComments = comments;
        mComments.add(0, null);
        notifyDataSetChanged();
    }

    /**
     * Appends after the last row and notifies its new index; for example, a size of 4 after the
     * add notifies position 3.
     */
    public void addComment(Comment comment) {
        mComments.add(comment);
        notifyItemInserted(mComments.size() - 1);
    }

    /**
     * Position counts the header, so it must be at least 1 to keep the placeholder at index 0; a
     * value of 1 inserts the batch above the current first comment.
     */
    public void addComments(int position, List<Comment> comments) {
        mComments.addAll(position, comments);
        notifyItemRangeInserted(position, comments.size());
    }

    /**
     * Finds the row through Comment.equals; when nothing matches, the list and the view stay as
     * they are.
     */
    public void delete(Comment comment) {
        int indexComment = mComments.indexOf(comment);
        if (indexComment > -1) {
            mComments.remove(indexComment);
            notifyItemRemoved(indexComment);
        }
    }

    /**
     * The edited instance replaces the stored one only if it compares equal to it, and the row is
     * then rebound with the new content.
     */
    public void edit(Comment editedComment) {
        int index = mComments.indexOf(editedComment);
        if (index > -1) {
            mComments.set(index, editedComment);
            notifyItemChanged(index);
        }
    }

    @Nullable
    public String getLastCommentDate() {
        return mComments.size() > 1 ?
                String.valueOf(mComments.get(1).getDate().getTime()) : null;
    }

    @Nullable
    public String getFirstCommentDate() {
        return mComments.size() > 1 ?
                String.valueOf(mComments.get(mComments.size() - 1).getDate().getTime()) : null;
    }

    /**
     * Inner class so it can read mColor; it tints the indeterminate spinner once per holder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progress;

        HeaderViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress_bar);
            progress.setIndeterminateTintList(ColorStateList.valueOf(mColor));
        }
    }

    /**
     * Holds the views of a top-level comment row; colors that never change are set in the
     * constructor, so binding only writes per-comment data.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView mProfileImage;
        private ImageView mVerifiedIcon;
        private TextView mNameLabel;
        private TextView mTimeLabel;
        private TextView mMessageLabel;
        private ImageView mVoteUpIcon;
        private TextView mCountLabel;
        private LinearLayout mCounterContainer;

        CommentViewHolder(View itemView) {
            super(itemView);
            mProfileImage = itemView.findViewById(R.id.profile_image_item_comment);
            mVerifiedIcon = itemView.findViewById(R.id.verified_icon_item_comment);
            mVerifiedIcon.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
            mNameLabel = itemView.findViewById(R.id.name_label_item_comment);
            mTimeLabel = itemView.findViewById(R.id.time_label_item_comment);
            mMessageLabel = itemView.findViewById(R.id.message_label_item_comment);
            mMessageLabel.setLinkTextColor(mColor);
            // An alpha of 40 out of 255 gives a faint tint behind a pressed link.
            mMessageLabel.setHighlightColor(ColorUtils.setAlphaComponent(mColor, 40));
            mVoteUpIcon = itemView.findViewById(R.id.vote_up_icon_item_comment);
            mCountLabel = itemView.findViewById(R.id.count_label_item_comment);
            mCounterContainer = itemView.findViewById(R.id.counter_container_item_comment);
        }

        /**
         * Every listener is set anew on each bind and captures this comment, so a recycled holder
         * never acts on the comment it showed before.
         */
        void bindComment(Comment comment) {
            itemView.setOnClickListener(view -> {
                if (mClickListener != null) {
                    mClickListener.onItemClick(view, comment);
                }
            });

            // Clicked on message - same as clicking the item
            mMessageLabel.setOnClickListener(view -> {
                itemView.performClick();
            });

            // Load Avatar
            int defaultAvatar = (UserPref.isDarkMode()) ? R.drawable.ic_avatar :
                    R.drawable.avatar_light;
            PicassoUtil.loadOffline(
                    comment.getImageUrl(),
                    defaultAvatar,
                    new CircleTransformation(),
                    mProfileImage);

            // Set Username
            mNameLabel.setText(comment.getUsername());

            // Set verification
            if (comment.isAdmin()) {
                mVerifiedIcon.setVisibility(View.VISIBLE);
            } else {
                mVerifiedIcon.setVisibility(View.GONE);
            }

            // Set Time
            String dateString = DateUtil.getRelativeTimeSpanString(mActivity,
                    comment.getDate().getTime(), System.currentTimeMillis());
            // A non-null edit date puts the edited label and a space before the relative time.
            if (comment.getEditDate() != null) {
                dateString = mActivity.getString(R.string.label_edited)
                        .concat(" ").concat(dateString);
            }
            mTimeLabel.setText(dateString);

            // The text is set before linkify runs, because linkify scans the view's current text
            // for web urls and attaches click handling to them.
            mMessageLabel.setText(comment.getText());
            // Enable links click
            BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, mMessageLabel);

            mCountLabel.setText(String.valueOf(comment.getUpvoteCount()));

            // The accent tint marks a comment the user already upvoted; clearing the filter
            // matters because a recycled holder may still carry the tint.
            if (comment.isUserHasReaction()) {
                mVoteUpIcon.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
            } else {
                mVoteUpIcon.setColorFilter(null);
            }

            mCounterContainer.setOnClickListener(view -> {
                // Voting needs a Parse session; without one, the login screen opens and the count
                // is left as it is.
                if (ParseUser.getCurrentUser() == null) {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }
                // Optimistic toggle: a count of 5 without a reaction becomes 6 with one, a count
                // of 6 with a reaction becomes 5 without, and the new flag is what gets sent.
                int upvotes = (comment.isUserHasReaction()) ? comment.getUpvoteCount() - 1 :
                        comment.getUpvoteCount() + 1;
                comment.setUpvoteCount(upvotes);
                comment.setUserHasReaction(!comment.isUserHasReaction());
                // The row is redrawn before the request returns, so the new count and tint appear
                // at once.
                notifyItemChanged(getAdapterPosition());
                // Sends the comment id and the new reaction state; the response body is not used,
                // so on success the local toggle stands.
                RequestManager.getInstance().addReactionOnComment(comment.get_id(),
                        comment.isUserHasReaction(),
                        new AddReactionOnCommentResponse() {
                            @Override
                            public void onResponse(@org.jetbrains.annotations.Nullable Comment response) {

                            }

                            @Override
                            public void onError(@Nullable String message) {
                                // Undoes the toggle with the same arithmetic; for example, 6 with
                                // a reaction goes back to 5 without.
                                int upvotes = (comment.isUserHasReaction()) ?
                                        comment.getUpvoteCount() - 1 : comment.getUpvoteCount() + 1;
                                comment.setUpvoteCount(upvotes);
                                comment.setUserHasReaction(!comment.isUserHasReaction());
                                // The row is looked up again, since by the time the callback runs
                                // the holder may be recycled or the row moved or removed.
                                int index = mComments.indexOf(comment);
                                if (index > -1) {
                                    notifyItemChanged(index);
                                }
                            }
                        });
            });
        }
    }

    /**
     * Shows a reply together with a quoted block of the comment it answers; the quote, connector
     * lines and reply icon are tinted once in the constructor.
     */
    class CommentReplyViewHolder extends RecyclerView.ViewHolder {
        private View mReplyContainer;
        private TextView mMessageDeletedLabel;
        private ImageView mReplyProfileImage;
        private ImageView mReplyVerifiedIcon;
        private TextView mReplyNameLabel;
        private TextView mReplyTimeLabel;
        private TextView mReplyMessageLabel;
        private ImageView mReplyIcon;
        private ImageView mProfileImage;
        private ImageView mVerifiedIcon;
        private TextView mNameLabel;
        private TextView mTimeLabel;
        private TextView mMessageLabel;
        private ImageView mVoteUpIcon;
        private TextView mCountLabel;
        private LinearLayout mCounterContainer;

        CommentReplyViewHolder(View itemView) {
            super(itemView);
            mReplyContainer = itemView.findViewById(R.id.reply_container);
            mMessageDeletedLabel = itemView
                    .findViewById(R.id.message_deleted_label_item_comment_reply);
            mReplyProfileImage = itemView
                    .findViewById(R.id.reply_profile_image_item_comment_reply);
            mReplyVerifiedIcon = itemView
                    .findViewById(R.id.reply_verified_icon_item_comment_reply);
            mReplyVerifiedIcon.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
            mReplyNameLabel = itemView.findViewById(R.id.reply_name_label_item_comment_reply);
            mReplyTimeLabel = itemView.findViewById(R.id.reply_time_label_item_comment_reply);
            mReplyMessageLabel = itemView.findViewById(R.id.reply_message_label_item_comment_reply);
            mReplyMessageLabel.setLinkTextColor(mColor);
            mReplyMessageLabel.setHighlightColor(ColorUtils.setAlphaComponent(mColor, 40));
            mProfileImage = itemView.findViewById(R.id.profile_image_item_comment_reply);
            mVerifiedIcon = itemView.findViewById(R.id.verified_icon_item_comment_reply);
            mVerifiedIcon.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
            mNameLabel = itemView.findViewById(R.id.name_label_item_comment_reply);
            mTimeLabel = itemView.findViewById(R.id.time_label_item_comment_reply);
            mMessageLabel = itemView.findViewById(R.id.message_label_item_comment_reply);
            mMessageLabel.setLinkTextColor(mColor);
            mMessageLabel.setHighlightColor(ColorUtils.setAlphaComponent(mColor, 40));
            mVoteUpIcon = itemView.findViewById(R.id.vote_up_icon_item_comment_reply);
            mCountLabel = itemView.findViewById(R.id.count_label_item_comment_reply);
            mCounterContainer = itemView.findViewById(R.id.counter_container_item_comment_reply);

            mReplyIcon = itemView.findViewById(R.id.reply_icon_item_comment_reply);
            mReplyIcon.setColorFilter(mColor);
            itemView.findViewById(R.id.top_line).setBackgroundColor(mColor);
            itemView.findViewById(R.id.center_line).setBackgroundColor(mColor);
            itemView.findViewById(R.id.bottom_line).setBackgroundColor(mColor);
        }

        /**
         * Bound only for rows whose reply parent is non-null, as chosen by getItemViewType, so
         * getReplyParent is called here without a null check.
         */
        void bindComment(Comment comment) {
            itemView.setOnClickListener(view -> {
                if (mClickListener != null) {
                    mClickListener.onItemClick(view, comment);
                }
            });

            // Clicked on message - same as clicking the item
            mMessageLabel.setOnClickListener(view -> {
                itemView.performClick();
            });
            // A tap on the quoted text also counts as a tap on the row.
            mReplyMessageLabel.setOnClickListener(view -> {
                itemView.performClick();
            });

            // Load Avatar
            int defaultAvatar = (UserPref.isDarkMode()) ? R.drawable.ic_avatar :
                    R.drawable.avatar_light;

            // A live parent fills the quote block and sets the reply icon's top margin to 25dp. A
            // deleted parent hides the block, shows the deleted label and sets the margin to 5dp.
            // Both branches write the margin because a recycled holder keeps the last value.
            if (!comment.getReplyParent().isDeleted()) {
                mMessageDeletedLabel.setVisibility(View.GONE);
                mReplyContainer.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) mReplyIcon.getLayoutParams()).topMargin
                        = Utils.dpToPx(mActivity, 25);

                PicassoUtil.loadOffline(
                        comment.getReplyParent().getImageUrl(),
                        defaultAvatar,
                        new CircleTransformation(),
                        mReplyProfileImage);

                // Set Username
                mReplyNameLabel.setText(comment.getReplyParent().getUsername());

                // Set verification
                if (comment.getReplyParent().isAdmin()) {
                    mReplyVerifiedIcon.setVisibility(View.VISIBLE);
                } else {
                    mReplyVerifiedIcon.setVisibility(View.GONE);
                }

                // Set Time
                String dateString = DateUtil.getRelativeTimeSpanString(mActivity,
                        comment.getReplyParent().getDate().getTime(), System.currentTimeMillis());
                if (comment.getReplyParent().getEditDate() != null) {
                    dateString = mActivity.getString(R.string.label_edited)
                            .concat(" ").concat(dateString);
                }
                mReplyTimeLabel.setText(dateString);

                mReplyMessageLabel.setText(comment.getReplyParent().getText());
                // Enable links click
                BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, mReplyMessageLabel);
            } else {
                mReplyContainer.setVisibility(View.GONE);
                mMessageDeletedLabel.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) mReplyIcon.getLayoutParams()).topMargin
                        = Utils.dpToPx(mActivity, 5);
            }

            // The reply's own author, time, text and votes follow the same steps as a top-level
            // comment.
            PicassoUtil.loadOffline(
                    comment.getImageUrl(),
                    defaultAvatar,
                    new CircleTransformation(),
                    mProfileImage);

            // Set Username
            mNameLabel.setText(comment.getUsername());

            // Set verification
            if (comment.isAdmin()) {
                mVerifiedIcon.setVisibility(View.VISIBLE);
            } else {
                mVerifiedIcon.setVisibility(View.GONE);
            }

            // Set Time
            String dateString = DateUtil.getRelativeTimeSpanString(mActivity,
                    comment.getDate().getTime(), System.currentTimeMillis());
            if (comment.getEditDate() != null) {
                dateString = mActivity.getString(R.string.label_edited)
                        .concat(" ").concat(dateString);
            }
            mTimeLabel.setText(dateString);

            mMessageLabel.setText(comment.getText());
            // Enable links click
            BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, mMessageLabel);

            mCountLabel.setText(String.valueOf(comment.getUpvoteCount()));

            if (comment.isUserHasReaction()) {
                mVoteUpIcon.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
            } else {
                mVoteUpIcon.setColorFilter(null);
            }

            mCounterContainer.setOnClickListener(view -> {
                if (ParseUser.getCurrentUser() == null) {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }
                // Same optimistic toggle as for top-level comments, with the same login check
                // before it.
                int upvotes = (comment.isUserHasReaction()) ? comment.getUpvoteCount() - 1 :
                        comment.getUpvoteCount() + 1;
                comment.setUpvoteCount(upvotes);
                comment.setUserHasReaction(!comment.isUserHasReaction());
                notifyItemChanged(getAdapterPosition());
                RequestManager.getInstance().addReactionOnComment(comment.get_id(),
                        comment.isUserHasReaction(),
                        new AddReactionOnCommentResponse() {
                            @Override
                            public void onResponse(@org.jetbrains.annotations.Nullable Comment response) {

                            }

                            @Override
                            public void onError(@Nullable String message) {
                                int upvotes = (comment.isUserHasReaction()) ?
                                        comment.getUpvoteCount() - 1 : comment.getUpvoteCount() + 1;
                                comment.setUpvoteCount(upvotes);
                                comment.setUserHasReaction(!comment.isUserHasReaction());
                                // The row is found by equality, as in delete and edit; a comment
                                // that is no longer in the list gets no refresh.
                                int index = mComments.indexOf(comment);
                                if (index > -1) {
                                    notifyItemChanged(index);
                                }
                            }
                        });
            });
        }
    }

    /**
     * Receives the tapped row's view and its Comment; the holders call it only after a listener
     * has been set through setClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Comment comment);
    }
}
