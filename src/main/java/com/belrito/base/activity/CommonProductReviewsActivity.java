/*
 * Decodes the "productId" extra into the numeric product id and builds the screen in code: summary
 * text, sort spinner, review list, and a form for a new review. It then starts the summary request
 * and the first-page request. Every request goes through api(), which sets the application's auth
 * token and a new request id on the API client. Callbacks update views through runOnUiThread. A
 * successful vote reloads the page, and a successful send reloads both the summary and the page.
 * reviews and reviewAdapter hold the same reviews at the same positions, so a tapped row maps to a
 * review id.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.checkout.ProductReviewCallback;
import app.checkout.ProductReviewPageCallback;
import app.checkout.ProductReviewSummaryCallback;
import app.checkout.ReviewVoteCallback;
import app.checkout2.AlertDialogHelper;
import io.swagger.client.ApiException;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.CreateProductReviewRequest;
import io.swagger.client.model.ProductReviewDto;
import io.swagger.client.model.ProductReviewResponseWrapper;
import io.swagger.client.model.VoteReviewRequest;
import model.ProductMetafields;
import model.TagItem;

/**
 * The reviews of a product, opened from the detail's rating row with the extra "productId": the
 * summary, the first page of reviews in the chosen sort order, a vote for a review by a tap on it,
 * and a form for a new review.
 */
public class CommonProductReviewsActivity extends BelritoBaseActivity {
    public String shopifyProductId;
    public TextView summaryView;
    public Spinner sortSpinner;
    public ArrayAdapter<String> reviewAdapter;
    /**
     * Replaced wholesale in show(), so position i always matches row i of reviewAdapter.
     */
    public final List<ProductReviewDto> reviews = new ArrayList<>();
    /**
     * The sort in use, or null when no sorts are configured; the spinner listener compares against
     * it.
     */
    public TagItem sortKey;
    public RatingBar ratingInput;
    public EditText titleInput;
    public EditText bodyInput;
    public EditText authorInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The detail hands on the Base64 product id; the review calls take its number.
        shopifyProductId = new String(Base64.decode(getIntent().getStringExtra("productId"), Base64.DEFAULT), StandardCharsets.UTF_8)
                .replace("gid://shopify/Product/", "");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        summaryView = new TextView(this);
        layout.addView(summaryView);

        // A null reviewSorts gives an empty list. sortKey is then null, the spinner is empty, and
        // load() sends a null sort.
        List<TagItem> sorts = BelritoApplication.instance.reviewSorts != null ? BelritoApplication.instance.reviewSorts : new ArrayList<>();
        // Defaults to the first sort, the same item the spinner selects at position 0.
        sortKey = sorts.isEmpty() ? null : sorts.get(0);
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        for (TagItem sort : sorts) {
            sortAdapter.add(sort.value);
        }
        sortSpinner = new Spinner(this);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection. Because sortKey is already
                // sorts.get(0), this reference check skips a second load, so only a real change,
                // say to position 2, sets sortKey and reloads.
                if (sorts.get(position) != sortKey) {
                    sortKey = sorts.get(position);
                    load();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        layout.addView(sortSpinner);

        reviewAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(reviewAdapter);
        // The row position indexes reviews, so the vote goes to that review's id.
        list.setOnItemClickListener((parent, view, position, id) -> vote(reviews.get(position).getId()));
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        ratingInput = new RatingBar(this);
        ratingInput.setNumStars(5);
        // Whole stars from 0 to 5, so the int cast in send() loses nothing: 4.0 becomes 4, and an
        // untouched bar sends 0.
        ratingInput.setStepSize(1);
        layout.addView(ratingInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleInput = input(layout, R.string.review_hint_title);
        bodyInput = input(layout, R.string.review_hint_body);
        authorInput = input(layout, R.string.review_hint_author);
        Button send = new Button(this);
        send.setText(R.string.review_button_send);
        send.setOnClickListener(view -> send());
        layout.addView(send);
        setContentView(layout);
        // The two requests run independently and may answer in either order, since each fills a
        // different view.
        loadSummary();
        load();
    }

    /**
     * Adds a hinted field at the end of the layout, so the fields appear in call order: title,
     * body, author.
     */
    private EditText input(LinearLayout layout, int hint) {
        EditText input = new EditText(this);
        input.setHint(hint);
        layout.addView(input);
        return input;
    }

    private IntegrationEndpointsApi api(String requestId) {
        BelritoApplication application = BelritoApplication.instance;
        // Sets the application's current authToken on the client before each request.
        application.apiClient.setAccessToken(application.authToken);
        IntegrationEndpointsApi api = new IntegrationEndpointsApi(application.apiClient);
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
        return api;
    }

    public void loadSummary() {
        String requestId = UUID.randomUUID().toString();
        try {
            api(requestId).getProductReviewSummaryAsync(shopifyProductId, new ProductReviewSummaryCallback(shopifyProductId, requestId, (success, data) -> {
                if (success) {
                    ProductMetafields summary = (ProductMetafields) data[0];
                    // Locale.US keeps a decimal point whatever the device locale; averageRating
                    // 4.36 with 12 reviews shows "4.4 ★ (12)".
                    runOnUiThread(() -> summaryView.setText(String.format(Locale.US, "%.1f \u2605 (%d)", summary.averageRating, summary.reviewCount)));
                }
            }));
        } catch (ApiException ignored) {
        }
    }

    /** The first page of reviews in the chosen order. */
    public void load() {
        String requestId = UUID.randomUUID().toString();
        try {
            // Always asks for page 1, with the sort value, or null when there is no sort.
            api(requestId).getProductReviewPaginatedAsync(shopifyProductId, 1, sortKey != null ? sortKey.value : null,
                    new ProductReviewPageCallback(shopifyProductId, 1, sortKey, requestId, (success, data) -> {
                        if (success) {
                            runOnUiThread(() -> show(((ProductReviewResponseWrapper) data[0]).getReviews()));
                        }
                    }));
        } catch (ApiException ignored) {
        }
    }

    private void show(List<ProductReviewDto> page) {
        reviews.clear();
        reviewAdapter.clear();
        for (ProductReviewDto review : page) {
            reviews.add(review);
            // A rating of 3 gives "★★★"; a rating outside 0 to 5 makes substring throw.
            String stars = "\u2605\u2605\u2605\u2605\u2605".substring(0, review.getRating());
            reviewAdapter.add(stars + " " + review.getTitle() + "\n" + review.getBody() + "\n"
                    + getString(R.string.review_votes, review.getAuthor(), review.getVotes()));
        }
    }

    /** One vote for a review; the page is shown again with it. */
    public void vote(String reviewId) {
        String requestId = UUID.randomUUID().toString();
        VoteReviewRequest request = new VoteReviewRequest();
        request.setReviewId(reviewId);
        try {
            api(requestId).productReviewVoteUpAsync(request, new ReviewVoteCallback(request, requestId, (success, data) -> {
                if (success) {
                    // Reloads page 1 in the current sort so the new vote count shows.
                    runOnUiThread(this::load);
                }
            }));
        } catch (ApiException ignored) {
        }
    }

    /** Sends the form as a new review; once it is in, the form is cleared and the summary and page shown again. */
    public void send() {
        String requestId = UUID.randomUUID().toString();
        CreateProductReviewRequest request = new CreateProductReviewRequest();
        request.setShopifyProductId(shopifyProductId);
        request.setRating((int) ratingInput.getRating());
        request.setTitle(titleInput.getText().toString().trim());
        request.setBody(bodyInput.getText().toString().trim());
        request.setAuthor(authorInput.getText().toString().trim());
        try {
            // The whole callback runs on the UI thread, so both branches can change views and show
            // the dialog.
            api(requestId).createProductReviewAsync(request, new ProductReviewCallback(request, requestId, (success, data) -> runOnUiThread(() -> {
                if (!success) {
                    new AlertDialogHelper(this).showDialog(getString(R.string.ann_error_has_occured), getString(R.string.button_title_ok), null, true);
                    return;
                }
                // Only the text fields are cleared; the rating bar keeps its value.
                titleInput.setText("");
                bodyInput.setText("");
                authorInput.setText("");
                loadSummary();
                load();
            })));
        } catch (ApiException ignored) {
        }
    }
}
