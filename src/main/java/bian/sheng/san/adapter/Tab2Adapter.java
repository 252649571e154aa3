/*
 * Adapts a list of PianDuanModel to rows of item_tab2; the holder finds the cover and title views
 * once, and each bind fills them and sets a click listener for that position's clip.
 */
package bian.sheng.san.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bian.sheng.san.R;
import bian.sheng.san.activty.BoFangActivity;
import bian.sheng.san.entity.PianDuanModel;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Clips with cover and title; a tap opens BoFangActivity with the extras img, title1 and url.
 */
public class Tab2Adapter extends RecyclerView.Adapter<Tab2Adapter.ViewHolder> {

    /**
     * Kept as given, not copied; changes to it show only after the adapter is notified.
     */
    private final List<PianDuanModel> data;

    public Tab2Adapter(List<PianDuanModel> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PianDuanModel model = data.get(position);
        // Glide is tied to the image view, so a new load for a recycled row replaces the old one
        // rather than landing in the wrong row.
        Glide.with(holder.img).load(model.img).into(holder.img);
        holder.title.setText(model.title);
        // Set again on every bind so that a recycled row opens the clip it shows now, not the one
        // it showed before.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), BoFangActivity.class);
            intent.putExtra("img", model.img);
            intent.putExtra("title1", model.title);
            intent.putExtra("url", model.url);
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
        }
    }
}
