/*
 * Shows UserModel rows as a ranked leaderboard built from item_leaderboard. onBindViewHolder
 * passes both the user and its adapter position to ViewHolder.bind. bind takes the name, level and
 * profile picture from the user, and the rank number and top-three badge from the position alone.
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
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;

public class WordleLeaderboardAdapter extends PaginatedAdapter<UserModel, WordleLeaderboardAdapter.ViewHolder> {

    private WordleAdapterListener listener;

    public void setListener(WordleAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is passed along because the rank and badge are worked out from the row's
        // place in the list, not from any field of the user.
        holder.bind(getItem(position), position);
    }

    public interface WordleAdapterListener {
        void onSelectGame(WordleModel wordle);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewIndex;
        private final TextView textViewUsername;
        private final ImageView imageViewProfile;
        private final ImageView imageViewBadge;
        private final TextView textViewLevel;

        public ViewHolder(@NonNull View view) {
            super(view);
            // The rank number is written into the view with id textViewGem.
            textViewIndex = view.findViewById(R.id.textViewGem);
            textViewUsername = view.findViewById(R.id.textViewUsername);
            imageViewProfile = view.findViewById(R.id.imageViewProfile);
            imageViewBadge = view.findViewById(R.id.imageViewBadge);
            textViewLevel = view.findViewById(R.id.textViewLevel);
        }

        public void bind(UserModel item, int position) {
            Context context = imageViewProfile.getContext();
            textViewUsername.setText(item.getUsername());
            // A user at level 12, for example, reads LVL 12.
            textViewLevel.setText("LVL " + item.getLevel());
            imageViewProfile.setImageDrawable(AppCompatResources.getDrawable(context,
                    context.getResources().getIdentifier(item.getProfileImage(), "drawable", context.getPackageName())));
            // Positions 0, 1 and 2 get the rate_one, rate_two and rate_three badges, and every
            // later position hides the badge. Hiding it also clears a badge left over from a
            // recycled holder's earlier top-three row.
            switch (position) {
                case 0:
                    imageViewBadge.setVisibility(View.VISIBLE);
                    imageViewBadge.setImageDrawable(context.getDrawable(R.drawable.rate_one));
                    break;
                case 1:
                    imageViewBadge.setVisibility(View.VISIBLE);
                    imageViewBadge.setImageDrawable(context.getDrawable(R.drawable.rate_two));
                    break;
                case 2:
                    imageViewBadge.setVisibility(View.VISIBLE);
                    imageViewBadge.setImageDrawable(context.getDrawable(R.drawable.rate_three));
                    break;
                default:
                    imageViewBadge.setVisibility(View.GONE);
                    break;
            }
            // Ranks are one-based: position 0 shows 1 with the rate_one badge, and position 5
            // shows 6 with no badge.
            textViewIndex.setText(String.valueOf(position + 1));

        }
    }
}
