package androidx.compose.ui.focus;

import com.walletconnect.b64;
import com.walletconnect.ce8;
import com.walletconnect.dc6;
import com.walletconnect.de8;
import com.walletconnect.im7;
import com.walletconnect.jf4;
import com.walletconnect.jm7;
import com.walletconnect.mm7;
import com.walletconnect.mw0;
import com.walletconnect.moc;
import com.walletconnect.n2a;
import com.walletconnect.o64;
import com.walletconnect.ph3;
import com.walletconnect.pr5;
import com.walletconnect.qm7;
import com.walletconnect.rd6;
import com.walletconnect.u64;
import com.walletconnect.wv2;
import com.walletconnect.z54;

/**
 * Focus target node whose focusState starts as Inactive; setFocusState and the public field can
 * both replace it without any dispatch.
 */
public final class FocusTargetModifierNode extends im7.c implements ce8, mm7 {
    public u64 focusState = u64.Inactive;

    public static final class FocusTargetModifierElement extends qm7 {
        public static final FocusTargetModifierElement INSTANCE = new FocusTargetModifierElement();

        private FocusTargetModifierElement() {
        }

        @Override
        public FocusTargetModifierNode a() {
            return new FocusTargetModifierNode();
        }

        @Override
        public im7.c c(im7.c node) {
            // Returns the same node unchanged, since the element carries no state to copy into it.
            FocusTargetModifierNode focusTargetModifierNode = (FocusTargetModifierNode) node;
            pr5.g(focusTargetModifierNode, "node");
            return focusTargetModifierNode;
        }

        @Override
        public boolean equals(Object obj) {
            // Identity equality is enough because the private constructor leaves INSTANCE as the
            // only element; the fixed hash stays consistent with it.
            return obj == this;
        }

        @Override
        public int hashCode() {
            return 1739042953;
        }
    }

    // Stores the collected focus properties into the given holder when invoked.
    private static final class FocusPropertiesInvoker extends dc6 implements jf4 {
        private final n2a<androidx.compose.ui.focus.c> focusProperties;
        private final FocusTargetModifierNode node;

        FocusPropertiesInvoker(n2a<androidx.compose.ui.focus.c> holder, FocusTargetModifierNode focusTargetModifierNode) {
            super(0);
            this.focusProperties = holder;
            this.node = focusTargetModifierNode;
        }

        @Override
        public final Object invoke() {
            this.focusProperties.a = this.node.collectFocusProperties();
            return moc.a;
        }
    }

    @Override
    public void I() {
        // Active and Captured hand off to the focus owner and keep their state. ActiveParent
        // dispatches and then drops to Inactive. Inactive only dispatches.
        u64 state = this.focusState;
        if (state == u64.Active || state == u64.Captured) {
            wv2.f(this).getFocusOwner().l(true);
            return;
        }
        if (state == u64.ActiveParent) {
            dispatchFocusEvent();
            this.focusState = u64.Inactive;
        } else if (state == u64.Inactive) {
            dispatchFocusEvent();
        }
    }

    public final androidx.compose.ui.focus.c collectFocusProperties() {
        androidx.compose.ui.focus.d properties = new androidx.compose.ui.focus.d();
        // Requires head.S to be true, otherwise the walk fails with IllegalStateException before
        // anything is collected.
        im7.c head = this.a_4;
        if (!head.S) {
            throw new IllegalStateException("Check failed.".toString());
        }
        im7.c current = head.d;
        rd6 layoutNode = wv2.e(this);
        // Walk the ancestors, letting property modifiers fill in the properties until another focus target is reached.
        while (layoutNode != null) {
            // The mask 3072 contains bit 1024, so a node with that bit stops the walk and returns
            // what was gathered so far. Any other matching node must be an o64, or the walk
            // throws.
            if ((layoutNode.l0.e.c_3 & 3072) != 0) {
                while (current != null) {
                    if ((current.b & 3072) != 0) {
                        if (!((current.b & 1024) != 0)) {
                            if (!(current instanceof o64)) {
                                throw new IllegalStateException("Check failed.".toString());
                            }
                            ((o64) current).p(properties);
                        } else {
                            return properties;
                        }
                    }
                    current = current.d;
                }
            }
            layoutNode = layoutNode.z();
            current = layoutNode != null && layoutNode.l0 != null ? layoutNode.l0.d : null;
        }
        // With no layout node to walk, this returns default properties.
        return properties;
    }

    public final void dispatchFocusEvent() {
        im7.c head = this.a_4;
        if (!head.S) {
            throw new IllegalStateException("Check failed.".toString());
        }
        im7.c current = head.d;
        rd6 layoutNode = wv2.e(this);
        // Hand every ancestor focus event node that is not itself a focus target to the focus owner.
        while (layoutNode != null) {
            // Unlike collectFocusProperties, a node with bit 1024 is skipped rather than ending
            // the walk. Matching nodes beyond other focus targets are still dispatched.
            if ((layoutNode.l0.e.c_3 & 5120) != 0) {
                while (current != null) {
                    if ((current.b & 5120) != 0 && !((current.b & 1024) != 0)) {
                        if (!(current instanceof z54)) {
                            throw new IllegalStateException("Check failed.".toString());
                        }
                        wv2.f(this).getFocusOwner().f((z54) current);
                    }
                    current = current.d;
                }
            }
            layoutNode = layoutNode.z();
            current = layoutNode != null && layoutNode.l0 != null ? layoutNode.l0.d : null;
        }
    }

    public final void refreshFocusState() {
        u64 state = this.focusState;
        // Only Active and Captured nodes are re-evaluated; every other state returns at once.
        if (state != u64.Active && state != u64.Captured) {
            return;
        }
        // holder.a is set only when the invoker runs, so it stays null if de8.a never calls it.
        n2a holder = new n2a();
        de8.a(this, new FocusPropertiesInvoker(holder, this));
        Object properties = holder.a;
        if (properties == null) {
            pr5.p("focusProperties");
            throw null;
        }
        // When b() is false, this makes the same focus-owner call that I() makes for an active
        // node.
        if (((androidx.compose.ui.focus.c) properties).b()) {
            return;
        }
        wv2.f(this).getFocusOwner().l(true);
    }

    public final void setFocusState(u64 state) {
        pr5.g(state, "<set-?>");
        this.focusState = state;
    }

    @Override
    public void k() {
        u64 previousState = this.focusState;
        refreshFocusState();
        // b64.b is called only when refreshing actually changed focusState.
        if (pr5.b(previousState, this.focusState)) {
            return;
        }
        b64.b(this);
    }

    @Override
    public Object E(jm7 local) {
        pr5.g(local, "<this>");
        im7.c head = this.a_4;
        if (!head.S) {
            // head.S must be true; it is checked twice, first with IllegalArgumentException and
            // then with IllegalStateException.
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (!head.S) {
            throw new IllegalStateException("Check failed.".toString());
        }
        im7.c current = head.d;
        rd6 layoutNode = wv2.e(this);
        // Look up the nearest ancestor that provides this modifier local, falling back to its default.
        while (layoutNode != null) {
            if ((layoutNode.l0.e.c_3 & 32) != 0) {
                while (current != null) {
                    // A node with bit 32 counts only if it is an mm7. The first provider whose map
                    // holds the key wins, so nearer providers shadow farther ones.
                    if ((current.b & 32) != 0 && (current instanceof mm7)) {
                        mm7 provider = (mm7) current;
                        if (provider.b().x(local)) {
                            return provider.b().S(local);
                        }
                    }
                    current = current.d;
                }
            }
            layoutNode = layoutNode.z();
            current = layoutNode != null && layoutNode.l0 != null ? layoutNode.l0.d : null;
        }
        return local.a.invoke();
    }

    @Override
    public mw0 b() {
        return ph3.b;
    }
}
