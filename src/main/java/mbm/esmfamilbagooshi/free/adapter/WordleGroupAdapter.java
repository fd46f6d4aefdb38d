/*
 * Fills a paginated RecyclerView with group game cards built from item_group_wordle, one per
 * WordleModel. onCreateViewHolder builds a ViewHolder that caches its views, and onBindViewHolder
 * passes the item at each position to ViewHolder.bind. bind fills in the creator, word length,
 * award, incoming coins and visible letter row. Taps on the start card reach the one
 * WordleAdapterListener stored by setListener and shared by every holder.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;

public class WordleGroupAdapter extends PaginatedAdapter<WordleModel, WordleGroupAdapter.ViewHolder> {

    /**
     * Looked up only when a card is tapped, so it can be set before or after rows are bound; while
     * null, taps are ignored.
     */
    private WordleAdapterListener listener;

    public void setListener(WordleAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout parameters but not attached, since
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_wordle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItem, inherited from PaginatedAdapter, gives the model at this position.
        holder.bind(getItem(position));
    }

    public interface WordleAdapterListener {
        void onSelectGame(WordleModel wordle);

    }

    /**
     * One holder serves many items over time as rows scroll, so bind rewrites each item-dependent
     * view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewStart;
        private final TextView textViewGem;
        private final TextView textViewLength;
        private final CardView cardViewStartGame;
        private final LinearLayoutCompat linearLayoutLetters7, linearLayoutLetters6,
                linearLayoutLetters5, linearLayoutLetters4, linearLayoutLetters3;
        private final TextView textViewCreator;
        private final ImageView imageViewProfile;

        public ViewHolder(@NonNull View view) {
            super(view);
            textViewStart = view.findViewById(R.id.textViewGemStart);
            textViewGem = view.findViewById(R.id.textViewGem);
            textViewLength = view.findViewById(R.id.textViewLength);
            cardViewStartGame = view.findViewById(R.id.cardViewStartGame);
            // The seven-letter row uses the id linearLayoutLetters without a number suffix.
            linearLayoutLetters7 = view.findViewById(R.id.linearLayoutLetters);
            linearLayoutLetters6 = view.findViewById(R.id.linearLayoutLetters6);
            linearLayoutLetters5 = view.findViewById(R.id.linearLayoutLetters5);
            linearLayoutLetters4 = view.findViewById(R.id.linearLayoutLetters4);
            linearLayoutLetters3 = view.findViewById(R.id.linearLayoutLetters3);
            textViewCreator = view.findViewById(R.id.textViewCreator);
            imageViewProfile = view.findViewById(R.id.imageViewProfile);
            // Set once because the ripple depends only on the card view, not on the bound item.
            AppRipple.setViewRipple(cardViewStartGame);
        }

        public void bind(WordleModel item) {
            Context context = imageViewProfile.getContext();
            textViewCreator.setText(item.getCreator().getUsername());
            textViewLength.setText(String.valueOf(item.getLength()));
            // The creator's profile image name is resolved with getIdentifier to a drawable id in
            // this package, then loaded through AppCompatResources.
            imageViewProfile.setImageDrawable(AppCompatResources.getDrawable(context,
                    context.getResources().getIdentifier(item.getCreator()
                            .getProfileImage(), "drawable", context.getPackageName())));
            // The award value goes to setText exactly as getAward returns it, while the incoming
            // coins below are first turned into a string.
            textViewGem.setText(item.getAward());
            textViewStart.setText(String.valueOf(item.getIncomingCoins()));
            // Rebound on every bind so the lambda holds the current item instead of one from an
            // earlier use of this holder.
            cardViewStartGame.setOnClickListener(view -> {
                if (listener != null) listener.onSelectGame(item);
            });

            // Shows the one letter row matching lengths 3 to 7 and hides all rows for other
            // lengths. All five rows are set in each branch so nothing shown for a recycled
            // holder's earlier item stays visible. Length 3 shows only linearLayoutLetters3, and
            // length 7 shows only linearLayoutLetters7.
            switch (item.getLength()) {
                case 3:
                    linearLayoutLetters7.setVisibility(View.GONE);
                    linearLayoutLetters6.setVisibility(View.GONE);
                    linearLayoutLetters5.setVisibility(View.GONE);
                    linearLayoutLetters4.setVisibility(View.GONE);
                    linearLayoutLetters3.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    linearLayoutLetters7.setVisibility(View.GONE);
                    linearLayoutLetters6.setVisibility(View.GONE);
                    linearLayoutLetters5.setVisibility(View.GONE);
                    linearLayoutLetters4.setVisibility(View.VISIBLE);
                    linearLayoutLetters3.setVisibility(View.GONE);
                    break;

                case 5:
                    linearLayoutLetters7.setVisibility(View.GONE);
                    linearLayoutLetters6.setVisibility(View.GONE);
                    linearLayoutLetters5.setVisibility(View.VISIBLE);
                    linearLayoutLetters4.setVisibility(View.GONE);
                    linearLayoutLetters3.setVisibility(View.GONE);
                    break;

                case 6:
                    linearLayoutLetters7.setVisibility(View.GONE);
                    linearLayoutLetters6.setVisibility(View.VISIBLE);
                    linearLayoutLetters5.setVisibility(View.GONE);
                    linearLayoutLetters4.setVisibility(View.GONE);
                    linearLayoutLetters3.setVisibility(View.GONE);
                    break;

                case 7:
                    linearLayoutLetters7.setVisibility(View.VISIBLE);
                    linearLayoutLetters6.setVisibility(View.GONE);
                    linearLayoutLetters5.setVisibility(View.GONE);
                    linearLayoutLetters4.setVisibility(View.GONE);
                    linearLayoutLetters3.setVisibility(View.GONE);
                    break;

                default:
                    linearLayoutLetters7.setVisibility(View.GONE);
                    linearLayoutLetters6.setVisibility(View.GONE);
                    linearLayoutLetters5.setVisibility(View.GONE);
                    linearLayoutLetters4.setVisibility(View.GONE);
                    linearLayoutLetters3.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
