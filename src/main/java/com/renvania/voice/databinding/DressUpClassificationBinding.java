/*
 * Holds typed references to the views of the dress-up classification layout, plus an activity
 * variable whose handlers a subclass wires to the back and start buttons. Instances come from the
 * static inflate overloads, which inflate the layout through DataBindingUtil, or from bind, which
 * wraps a view already inflated from it. Each overload without a DataBindingComponent forwards to
 * its counterpart with the default component. setActivity then supplies the click target, and the
 * subclass applies it on the next binding pass.
 */
package com.renvania.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.voice.R;
import com.renvania.voice.ui.dress.DressUpClassificationActivity;

public abstract class DressUpClassificationBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView classificationRecycler;
    @NonNull
    public final TextView classificationText;
    @NonNull
    public final FrameLayout dressFrame;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView startButton;

    /**
     * The subclass's setActivity writes this field, sets its dirty bit and schedules a rebind. A
     * change made any other way would leave the button listeners stale.
     */
    @Bindable
    protected DressUpClassificationActivity activity;

    protected DressUpClassificationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ,RecyclerView classificationRecycler, TextView classificationText, FrameLayout dressFrame, ImageView backButton, ImageView startButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.classificationRecycler = classificationRecycler;
        this.classificationText = classificationText;
        this.dressFrame = dressFrame;
        this.backButton = backButton;
        this.startButton = startButton;

    }

    /**
     * Implementations store the activity and request a rebind. A null argument leaves the back and
     * start buttons with null click listeners after the next pass.
     */
    public abstract void setActivity(@Nullable DressUpClassificationActivity activity);

    @Nullable
    public DressUpClassificationActivity getActivity() {
        return activity;
    }

    @NonNull
    public static DressUpClassificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DressUpClassificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root, following LayoutInflater
        // rules. The result is cast to this abstract type.
        return (DressUpClassificationBinding)DataBindingUtil.inflate(inflater, R.layout.dressup_classification_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DressUpClassificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DressUpClassificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the caller must place the returned root view in a
        // hierarchy.
        return (DressUpClassificationBinding)DataBindingUtil.inflate(inflater, R.layout.dressup_classification_activity, null, false, bindingComponent);
    }

    public static DressUpClassificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DressUpClassificationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Looks up the binding for an existing view by the classification layout id, so the view
        // must come from that layout.
        return (DressUpClassificationBinding)bind(bindingComponent, view, R.layout.dressup_classification_activity);
    }
}
