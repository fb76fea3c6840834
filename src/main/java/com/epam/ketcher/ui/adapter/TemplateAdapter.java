/*
 * Lists template files in a RecyclerView, keeping its own copy of the models and at most one
 * selected model. A tap opens the file through OpenFileSubscribeUtil and hands each parsed
 * MolContainer to the owning TemplateFragment. A long press toggles selection, which hides or
 * shows the fragment's search. animateTo reconciles the list with a new one in removal, addition
 * and move passes with per-item notify calls, and each size change is reported to the optional
 * OnItemSetChanged listener.
 */
package com.epam.ketcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.fragment.TemplateFragment;
import com.epam.ketcher.util.OpenFileSubscribeUtil;

import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;

/**
 * {@link RecyclerView.Adapter} that can display a {@link TemplateModel}.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {

    /**
     * Copied into a LinkedList in the constructor, so edits here never touch the caller's list.
     */
    private final List<TemplateModel> models;
    private final LayoutInflater inflater;
    private final Context context;
    private TemplateFragment fragment;

    /**
     * Holder of the last long press, whose shadow disableSelected turns off.
     */
    private TemplateViewHolder oldView;
    private OnItemSetChanged onItemSetChanged;

    public TemplateAdapter(Context context, List<TemplateModel> items, TemplateFragment templateFragment) {
        inflater = LayoutInflater.from(context);
        this.models = new LinkedList<>(items);
        this.context = context;
        this.fragment = templateFragment;
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // This holds the smallest screen width in dp, not a density. At 750dp or
        // more the large item layout is used.
        int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        if(smallestWidthDp < 750) {
            view = inflater.inflate(R.layout.template_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.template_item_large, parent, false);
        }
        return new TemplateViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final TemplateViewHolder holder, int position) {
        final TemplateModel model = models.get(position);
        holder.bind(model, context);

        // A selected model hides the fragment's search whenever its row is bound, so scrolling it
        // back into view keeps search hidden.
        if (holder.getModel().isSelected()) {
            holder.shadow.setSelected(true);
            fragment.showSearch(false);
        } else {
            holder.shadow.setSelected(false);
        }

        // A tap clears this model's selection and the shared template data, then loads the file;
        // the subscriber from createSubscribe passes the result to the fragment.
        holder.itemView.setOnClickListener(view -> {
            fragment.showSearch(true);
            String fileName = model.getFileName();
            model.setSelected(false);
            TemplateManager.get().deleteTemplateData();
            OpenFileSubscribeUtil subscribe = new OpenFileSubscribeUtil(createSubscribe(), false);
            subscribe.createObsrvableForOpenFile(context, fileName);
        });

        // Long press toggles selection: deselecting shows search again, while selecting first
        // clears every model through disableSelected and then marks this one, so at most one stays
        // selected. Returning true consumes the event so no click follows.
        holder.itemView.setOnLongClickListener(view -> {
            if(holder.getModel().isSelected()) {
                holder.getModel().setSelected(false);
                holder.shadow.setSelected(false);
                oldView = holder;
                fragment.showSearch(true);
            } else {
                holder.itemView.setSelected(true);
                fragment.showSearch(false);
                disableSelected();
                holder.shadow.setSelected(true);
                holder.getModel().setSelected(true);
                oldView = holder;
            }
            return true;
        });
    }


    public void disableSelected() {
        if(oldView != null) {
            oldView.shadow.setSelected(false);
        }
        for(TemplateModel t : models) {
            t.setSelected(false);
        }
    }

    /**
     * Returns the first selected model's file name, or an empty string when none is selected.
     */
    public String getSelectedFileName() {
        for(int i = 0; i < models.size(); i++) {
            if(models.get(i).isSelected()) {
                return models.get(i).getFileName();
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Order matters: removals run first so additions use positions of the final list, then moves
     * fix the rest, with equals deciding identity. Example: current [A,B,C], new [C,D,A]: removal
     * gives [A,C]; addition inserts D at 1 giving [A,D,C]; moves from the end take A 0→2 giving
     * [D,C,A], then D 0→1 giving [C,D,A], and C is already at 0.
     */
    public void animateTo(List<TemplateModel> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<TemplateModel> newModels) {
        // Walks backwards so removing index i does not shift indices still to be visited.
        for (int i = models.size() - 1; i >= 0; i--) {
            final TemplateModel model = models.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<TemplateModel> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final TemplateModel model = newModels.get(i);
            if (!models.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<TemplateModel> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final TemplateModel model = newModels.get(toPosition);
            final int fromPosition = models.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public TemplateModel removeItem(int position) {
        final TemplateModel model = models.remove(position);
        if(onItemSetChanged != null) {
            onItemSetChanged.onItemSetChanged(models.size());
        }
        notifyItemRemoved(position);
        return model;
    }

    private void addItem(int position, TemplateModel model) {
        models.add(position, model);
        if(onItemSetChanged != null) {
            onItemSetChanged.onItemSetChanged(models.size());
        }
        notifyItemInserted(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        final TemplateModel model = models.remove(fromPosition);
        models.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Used for taps: a failure shows a toast about network availability, and each parsed container
     * goes to the fragment.
     */
    private Subscriber<? super MolContainer> createSubscribe() {
        return new Subscriber<MolContainer>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context,R.string.file_is_not_available_without_network,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(MolContainer molContainer) {
                fragment.onItemSelected(molContainer);
            }
        };
    }

    @Override
    public void onViewRecycled(TemplateViewHolder vh) {
        super.onViewRecycled(vh);
    }

    /**
     * Public counterpart of addItem; i must lie in 0..size or LinkedList.add throws
     * IndexOutOfBoundsException.
     */
    public void addElementToNum(TemplateModel templateModel, int i) {
        models.add(i, templateModel);
        if(onItemSetChanged != null) {
            onItemSetChanged.onItemSetChanged(models.size());
        }
        notifyItemInserted(i);
    }

    /**
     * The listener must not be null, since it is called at once with the current size so it starts
     * in sync.
     */
    public void setOnItemSetChanged(OnItemSetChanged onItemSetChanged) {
        this.onItemSetChanged = onItemSetChanged;
        onItemSetChanged.onItemSetChanged(models.size());
    }

    public interface OnItemSetChanged {
        void onItemSetChanged(int size);
    }
}
