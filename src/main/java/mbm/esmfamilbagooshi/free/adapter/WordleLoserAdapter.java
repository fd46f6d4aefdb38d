/*
 * Lists WordleStatusModel.Loser entries in a paginated RecyclerView, each row inflated from
 * item_loser. onBindViewHolder passes the item at each position to ViewHolder.bind, which sets the
 * player's username and profile picture. Both views are set on every bind, so a recycled row
 * always shows the newly bound player.
 */
package mbm.esmfamilbagooshi.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.data.model.WordleStatusModel;

public class WordleLoserAdapter extends PaginatedAdapter<WordleStatusModel.Loser, WordleLoserAdapter.ViewHolder> {

    private WordleAdapterListener listener;

    public void setListener(WordleAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loser, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItem, inherited from PaginatedAdapter, supplies the loser entry for this position.
        holder.bind(getItem(position));
    }

    public interface WordleAdapterListener {
        void onSelectGame(WordleModel wordle);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewUsername;
        private final ImageView imageViewProfile;

        public ViewHolder(@NonNull View view) {
            super(view);
            textViewUsername = view.findViewById(R.id.textViewUsername);
            imageViewProfile = view.findViewById(R.id.imageViewProfile);
        }

        public void bind(WordleStatusModel.Loser item) {
            Context context = imageViewProfile.getContext();
            textViewUsername.setText(item.getUsername());
            // The profile picture is found by name: getIdentifier maps the profile image string to
            // a drawable id in this app's package before AppCompatResources loads it.
            imageViewProfile.setImageDrawable(AppCompatResources.getDrawable(context,
                    context.getResources().getIdentifier(item.getProfileImage(), "drawable", context.getPackageName())));


        }
    }
}
