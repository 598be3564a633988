/*
 * Two-argument function that freezes every argument of one IntercomOutlinedTextFieldKt.a call and
 * replays that call on each invoke. The 21 named parameters and four int flag words are stored as
 * final fields and passed in exactly the constructor's order, followed by the two invoke
 * arguments. Adding or reordering a parameter of the target therefore means changing the
 * constructor, the fields and the call together.
 */
package io.intercom.android.sdk.views.compose;

import C0.p3_2;

import F0.n_2;

import F1.K_2;

import R0.q_2;

import Y0.b0_2;

import bn.Function1;
import bn.Function2;

import j0.o0_2;

import r0.W_2;
import r0.X_2;

import z1.N_2;

public final class IntercomOutlinedTextFieldFunction implements Function2 {
    public final String text;
    public final Function1 onTextChange;
    public final q_2 modifier;
    public final boolean enabled;
    public final boolean readOnly;
    public final N_2 textStyle;
    public final Function2 label;
    public final Function2 placeholder;
    public final Function2 leadingIcon;
    public final Function2 trailingIcon;
    public final boolean isError;
    public final K_2 visualTransformation;
    public final X_2 keyboardOptions;
    public final W_2 keyboardActions;
    public final boolean singleLine;
    public final int maxLines;
    public final int minLines;
    public final i0.j_2 interactionSource;
    public final b0_2 shape;
    public final p3_2 colors;
    public final o0_2 contentPadding;
    /**
     * The three changed words and defaultFlags are never read or altered here; they reach the
     * target unchanged on every invoke.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaultFlags;

    /**
     * Every argument is stored by reference without checks, so the target sees a null or mutable
     * value as it stands when invoke runs.
     */
    public IntercomOutlinedTextFieldFunction(String text, Function1 onTextChange, q_2 modifier, boolean enabled, boolean readOnly, N_2 textStyle, Function2 label, Function2 placeholder, Function2 leadingIcon, Function2 trailingIcon, boolean isError, K_2 visualTransformation, X_2 keyboardOptions, W_2 keyboardActions, boolean singleLine, int maxLines, int minLines, i0.j_2 interactionSource, b0_2 shape, p3_2 colors, o0_2 contentPadding, int changed, int changed1, int changed2, int defaultFlags) {
        this.text = text;
        this.onTextChange = onTextChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.textStyle = textStyle;
        this.label = label;
        this.placeholder = placeholder;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.isError = isError;
        this.visualTransformation = visualTransformation;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.interactionSource = interactionSource;
        this.shape = shape;
        this.colors = colors;
        this.contentPadding = contentPadding;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaultFlags = defaultFlags;
    }

    @Override // bn.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first invoke argument is cast to n_2 and the second is unboxed from Integer. A null
        // second argument throws NullPointerException; a wrong type throws ClassCastException.
        return IntercomOutlinedTextFieldKt.a(this.text, this.onTextChange, this.modifier, this.enabled, this.readOnly, this.textStyle, this.label, this.placeholder, this.leadingIcon, this.trailingIcon, this.isError, this.visualTransformation, this.keyboardOptions, this.keyboardActions, this.singleLine, this.maxLines, this.minLines, this.interactionSource, this.shape, this.colors, this.contentPadding, this.changed, this.changed1, this.changed2, this.defaultFlags, (n_2) obj, ((Integer) obj2).intValue());
    }
}
