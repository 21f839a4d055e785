/*
 * Shows a fixed set of dress categories as an image and a name, and reports a tapped category over
 * EventBus, not through a listener. The list is passed in at construction and is not copied. A tap
 * on either the name or the image posts a DressCodeResult with the position and the name.
 */
package com.renvania.voice.ui.dress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.event.DressUpBean;
import com.renvania.voice.R;
import com.renvania.voice.dress.DressCodeResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class DressUpAdapter extends RecyclerView.Adapter {
    /**
     * The caller's own list. Changes to it show only after the adapter is notified.
     */
    ArrayList<DressUpBean> items;

    DressUpActivity activity;

    public class DressUpViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameText;
        public DressUpViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.dress_Img);
            nameText = itemView.findViewById(R.id.dress_Name);
        }
    }
    public DressUpAdapter(DressUpActivity activity, ArrayList<DressUpBean> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item is not attached to the RecyclerView at inflation.
        return  new DressUpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dress_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((DressUpViewHolder) holder).nameText.setText(items.get(position).getName());
        ((DressUpViewHolder) holder).imageView.setImageResource(items.get(position).getImg());

        ((DressUpViewHolder) holder).nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted on the default EventBus. The name and image listeners post the same
                // result, so either tap acts the same.
                EventBus.getDefault().post(new DressCodeResult(position, items.get(position).getName()));
            }
        });
        ((DressUpViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DressCodeResult(position, items.get(position).getName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return items == null ? 0 : items.size();
    }
}
