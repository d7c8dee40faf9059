/*
 * Shows a list of strings as RecyclerView rows, inflating item_popupwindow_common for each row and
 * putting the string into its R.id.textView. Each bind attaches a click handler that reports the
 * row's position and string to the listener set through setOnItemSelectListener. The row count is
 * the size of that list.
 */
package cn.melnoto.main.page.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melnoto.main.R;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowCommonAdapter extends RecyclerView.Adapter<PopupWindowCommonAdapter.TextHolder> {

    /**
     * The constructor replaces this initial list with the caller's list object itself, not a copy,
     * so later changes to that list appear once the adapter is notified.
     */
    public List<String> items = new ArrayList<>();

    public OnItemSelectListener listener;

    public class TextHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public TextHolder(View itemView) {

            super(itemView);

            this.textView = itemView.findViewById(R.id.textView);
        }
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.item_popupwindow_common, parent, false);

        return new TextHolder(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {

        holder.textView.setText(items.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener is used without a null check, so setOnItemSelectListener must be
                // called before any row can be clicked. The position is the one captured when this
                // row was last bound.
                listener.onItemClick(position, items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public PopupWindowCommonAdapter(Context context, List<String> items) {

        this.items = items;
    }

    public interface OnItemSelectListener {

        void onItemClick(int position, String item);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {

        this.listener = listener;
    }
}
