/*
 * Concrete binding for the classification layout. Construction maps the inflated views into an
 * array, passes them to the base class, clears the mapping tags and forces a first pass.
 * setActivity stores the activity, sets dirty bit 0x1 and requests a rebind. executeBindings
 * snapshots and clears the flags under the lock; if bit 0x1 or the invalidate-all bit 0x2 is set,
 * it attaches listeners that forward back and start clicks to the activity. The two listener
 * objects are created once and then reused, with only their activity reference updated.
 */
package com.renvania.voice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pugxqyy.voice.R;
import com.renvania.voice.ui.dress.DressUpClassificationActivity;

public class DressUpClassificationBindingImpl extends DressUpClassificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dress_Frame, 3);
        sViewsWithIds.put(com.renvania.voice.R.id.classificationText, 4);
        sViewsWithIds.put(com.renvania.voice.R.id.classifcation_recycler, 5);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Allocated on the first pass that has a non-null activity and kept, so later passes only
     * update its activity.
     */
    private FinishClickListener finishListener;

    private StartClickListener startListener;

    /**
     * The initial all-ones value is replaced with 0x2 by the constructor's invalidateAll. Bit 0x1
     * means a new activity; bit 0x2 means rebind everything.
     */
    private long dirtyFlags = -1L;
    public DressUpClassificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 6 covers the root, the two tagged buttons and the three id-mapped views in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DressUpClassificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[5]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[3]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            );
        // The tag served only to find this view during mapping, so it is reset once the reference
        // is stored.
        this.backButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startButton.setTag(null);
        // Records this binding on the root view so a later bind on the same view can return it.
        setRootTag(root);
        // Guarantees an initial pass. Without a prior setActivity, that pass clears both button
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, discarding a pending 0x1 bit. 0x2 alone still matches the
            // 0x3 mask, so all bindings are reapplied.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1, the activity, is recognised. Any other id yields false so the caller can try
        // another binding.
        if (1 == variableId) {
            setActivity((DressUpClassificationActivity) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
    }

    @Override
    public void setActivity(@Nullable DressUpClassificationActivity activity) {
        this.activity = activity;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Property observers hear of the change now; the buttons get new listeners only when the
        // requested pass runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields (the local field count is 0), so this always reports no
        // rebind needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen together under the lock, so a setActivity racing with
            // this pass leaves its bit set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DressUpClassificationActivity activity = this.activity;
        FinishClickListener androidViewViewOnClickListenerActivityFinishAndroidViewViewActivity = null;
        StartClickListener androidViewViewOnClickListenerActivityStartAndroidViewViewActivity = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null activity skips this block, leaving both locals null, so the buttons below
                // get null listeners. For example, setActivity(null) after setActivity(a) removes
                // back and start handling on the next pass.
                if (activity != null) {
                    // read activity::activityFinish
                    androidViewViewOnClickListenerActivityFinishAndroidViewViewActivity = (((finishListener == null) ? (finishListener = new FinishClickListener()) : finishListener).setActivity(activity));
                    // read activity::activityStart
                    androidViewViewOnClickListenerActivityStartAndroidViewViewActivity = (((startListener == null) ? (startListener = new StartClickListener()) : startListener).setActivity(activity));
                }
        }
        // Shares the 0x3 mask, so a pure invalidation (0x2) still rebinds both listeners.
        if ((dirtyFlags & 0x3L) != 0) {

            this.backButton.setOnClickListener(androidViewViewOnClickListenerActivityFinishAndroidViewViewActivity);
            this.startButton.setOnClickListener(androidViewViewOnClickListenerActivityStartAndroidViewViewActivity);
        }
    }
    // Listener Stub Implementations
    @NBSInstrumented
    public static class StartClickListener implements View.OnClickListener{
        private DressUpClassificationActivity activity;

        public StartClickListener setActivity(DressUpClassificationActivity activity) {
            this.activity = activity;
            // Returns null for a null activity so the caller can hand the result directly to
            // setOnClickListener and clear it.
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            NBSActionInstrumentation.onClickEventEnter(arg0, this);
            // The listener is attached only after a non-null activity was set, so this call has a
            // target. The enter and exit calls wrap the click for the instrumentation library.
            this.activity.activityStart(arg0);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
    @NBSInstrumented
    public static class FinishClickListener implements View.OnClickListener{
        private DressUpClassificationActivity activity;

        public FinishClickListener setActivity(DressUpClassificationActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            NBSActionInstrumentation.onClickEventEnter(arg0, this);
            this.activity.activityFinish(arg0);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
    // flag mapping
        //flag 0 (0x1L)activity
}
