package com.ll.live.browse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.R;
import com.ll.live.ui.search.SearchResultFragment;
import com.ll.live.ui.view.LabelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reads and clicks the rows of the app's lists as a user sees them. */
final class Lists {

    private Lists() {
    }

    /** Lets the views lay out (frames are due after a few ms of looper time). */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The text of view textId in every bound row, in adapter order. */
    static List<String> texts(RecyclerView list, int textId) {
        frame();
        List<String> texts = new ArrayList<>();
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A row not laid out yet reads as null, so a waitFor on the texts tries again
            texts.add(holder == null ? null : ((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, int position) {
        frame();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " is not shown");
        }
        return holder.itemView;
    }

    /** The fragment of this class in the activity, of this "type" argument when it has arguments. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && (f.getArguments() == null || f.getArguments().getInt("type") == type)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " of type " + type);
    }

    /** The list of the result page (SearchResultFragment) of this type in the activity. */
    static RecyclerView page(FragmentActivity activity, int type) {
        return fragment(activity, SearchResultFragment.class, type).getView().findViewById(R.id.rv_list);
    }

    /** The texts of the search-history labels, in the order shown. */
    static List<String> labels(LabelView labels) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            texts.add(((TextView) labels.getChildAt(i).findViewById(R.id.tv_label_item)).getText().toString());
        }
        return texts;
    }
}
