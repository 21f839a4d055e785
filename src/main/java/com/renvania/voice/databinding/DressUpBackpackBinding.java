/*
 * Holds typed references to the views of the dress-up backpack layout, plus an activity variable
 * whose handlers a subclass wires to the back and shop buttons. Callers get an instance from the
 * static inflate overloads, which inflate the layout through DataBindingUtil, or from bind, which
 * attaches to a view already inflated from that layout. Each overload without a
 * DataBindingComponent forwards to its counterpart with the default component. setActivity then
 * supplies the click target, and the subclass applies it on the next binding pass.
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
import androidx.viewpager.widget.ViewPager;

import com.renvania.base.widget.DressressIndicator;
import com.renvania.voice.R;
import com.renvania.voice.ui.dress.DressUpBackpackActivity;

public abstract class DressUpBackpackBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout dressFrame;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView mainText;
    @NonNull
    public final ImageView shopButton;
    @NonNull
    public final ViewPager upPager;
    @NonNull
    public final DressressIndicator upTab;

    /**
     * The subclass's setActivity writes this field, marks it dirty and schedules a rebind.
     * Assigning it any other way would not refresh the button listeners.
     */
    @Bindable
    protected DressUpBackpackActivity activity;

    protected DressUpBackpackBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ,FrameLayout dressFrame, ImageView backButton, TextView mainText, ImageView shopButton, ViewPager upPager, DressressIndicator upTab
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dressFrame = dressFrame;
        this.backButton = backButton;
        this.mainText = mainText;
        this.shopButton = shopButton;
        this.upPager = upPager;
        this.upTab = upTab;

    }

    /**
     * Implementations store the activity and request a rebind. Passing null leaves both buttons
     * with null click listeners after the next binding pass.
     */
    public abstract void setActivity(@Nullable DressUpBackpackActivity activity);

    @Nullable
    public DressUpBackpackActivity getActivity() {
        return activity;
    }

    @NonNull
    public static DressUpBackpackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DressUpBackpackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated view is added to root, as LayoutInflater does. The
        // result is cast to this abstract type.
        return (DressUpBackpackBinding)DataBindingUtil.inflate(inflater, R.layout.dressup_backpack_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DressUpBackpackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DressUpBackpackBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return (DressUpBackpackBinding)DataBindingUtil.inflate(inflater, R.layout.dressup_backpack_activity, null, false, bindingComponent);
    }

    public static DressUpBackpackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DressUpBackpackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Looks up the binding for an existing view by the backpack layout id, so the view must
        // have been inflated from that layout.
        return (DressUpBackpackBinding)bind(bindingComponent, view, R.layout.dressup_backpack_activity);
    }
}
