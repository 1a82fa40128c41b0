/*
 * Loads the best contents list once when the view is created and shows a progress indicator until
 * the request answers. It then records a LOAD log entry with a snapshot of the list and feeds the
 * items into a fresh adapter one at a time through a handler, so they slide in from the bottom in
 * sequence. The adapter is paused and resumed with the fragment, and when the view is destroyed,
 * pending handler messages are dropped and the adapter's list is cleared.
 */
package ralbezo.newpiki.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.PikiBestAdapter;
import ralbezo.newpiki.animator.SlideInFromBottomItemAnimator;
import ralbezo.newpiki.model.BestInfo;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.utils.BaseHandler;
import ralbezo.newpiki.utils.IOnHandlerMessage;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.NewHomeService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.DividerItemDecoration;

@Deprecated
public class BestFragment extends BaseFragment implements IOnHandlerMessage {

    /**
     * The handler calls back into handleMessage and carries the staggered item insertions, so its
     * queue must be emptied when the view goes away.
     */
    private BaseHandler handler = new BaseHandler(this);

    private RecyclerView listview;
    private PikiBestAdapter pikiBestAdapter;

    private TextView updateTimeTextView;

    public BestFragment() {

    }

    public static BestFragment newInstance() {
        final BestFragment fragment = new BestFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after data has arrived, hence the null checks here and in
        // onPause.
        if (pikiBestAdapter != null) {
            pikiBestAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pikiBestAdapter != null) {
            pikiBestAdapter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing every pending message first stops queued insertions from reaching an adapter
        // whose list is being cleared.
        handler.removeCallbacksAndMessages(null);
        if (pikiBestAdapter != null) {
            pikiBestAdapter.clearContentList();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_best, container, false);
        updateTimeTextView = (TextView) view.findViewById(R.id.textview_update_time);
        listview = (RecyclerView) view.findViewById(R.id.listview);

        initUI();
        getBestContents();
        return view;
    }

    private void initUI() {
        updateTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(26, 720));
        initListView();
    }

    private void initListView() {
        // Sets the home fragment visibility preference to false each time the list is set up.
        new SimplePreferences(getActivity(), "PREFERENCES_HOME_NAME").putBoolean(
                "PREFERENCES_HOME_FRAGMENT_VISIBLE", false, true);
        WrapContentLinearLayoutManager linearLayoutManager
                = new WrapContentLinearLayoutManager(getActivity());
        listview.setLayoutManager(linearLayoutManager);
        listview.addItemDecoration(new DividerItemDecoration(getActivity(),
                1,
                Utils.getCalculatePx(5, 720)));
        // The slide-in item animator is installed only above API level 12; older devices add items
        // without it.
        if (Build.VERSION.SDK_INT > 12) {
            listview.setItemAnimator(new SlideInFromBottomItemAnimator(listview));
        }

        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                }
            }
        });
    }

    private void getBestContents() {
        showProgressDialog();
        NewHomeService service = RetrofitManager.getRestAdapter()
                .create(NewHomeService.class);
        Callback<BestInfo> callback = new Callback<BestInfo>() {
            @Override
            public void success(BestInfo bestInfo, Response ignored) {
                // The dialog is hidden before the isAdded check, so it is dismissed even when the
                // fragment has detached; hideProgressDialog would do nothing then.
                if (pikiProgressIndicator != null) {
                    pikiProgressIndicator.hide();
                }
                if (!isAdded()) {
                    return;
                }
                if (bestInfo != null) {
                    // The log entry has category COMMON, event LOAD with the current timestamp,
                    // field1 "b" and field2 a snapshot of the returned list built for the same "b"
                    // tag.
                    final LogModel logModel
                            = new LogModel(getActivity().getApplicationContext());
                    logModel.setCategoryType("COMMON");
                    logModel.setEventType("LOAD");
                    logModel.setEventTime(Utils.getCurrentTimeStamp());
                    logModel.setField1("b");
                    logModel.setField2(logModel.getSingleSnapshot(
                            bestInfo.getBestContentsList(), "b"));
                    LoggingThread.getLoggingThread().addLog(logModel);
                }
                setBestData(bestInfo);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (pikiProgressIndicator != null) {
                    pikiProgressIndicator.hide();
                }
                if (!isAdded()) {
                    return;
                }
                // A failed request leaves the list empty and only shows a toast, with no retry.
                PikiToast.show(R.string.COMMON_DONT_GET_BEST);
            }
        };
        service.getBestContentsList(callback);
    }

    /**
     * A null result changes nothing; otherwise the inning label is set and a new empty adapter
     * replaces any old one before items are queued, so a null contents list leaves the list empty.
     */
    private void setBestData(BestInfo bestInfo) {

        if (bestInfo != null) {
            updateTimeTextView.setText(bestInfo.getInning() + " UPDATE");

            pikiBestAdapter = new PikiBestAdapter(getActivity());
            pikiBestAdapter.setLoadTime(String.valueOf(Utils.getCurrentTimeStamp()));
            listview.setAdapter(pikiBestAdapter);

            List<Contents> contentsList = bestInfo.getBestContentsList();

            if (contentsList != null) {
                int size = contentsList.size();

                // Items are added one by one with a growing delay so they animate in sequence.
                for (int i = 0; i < size; i++) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = contentsList.get(i);
                    // Item i is posted after (i + 1) * 50 ms, so three items arrive at 50, 100 and
                    // 150 ms, each as a what-0 message.
                    handler.sendMessageDelayed(message, (i + 1) * 50);

                    // At the last index a what-1 message holding the last item is also posted with
                    // the same delay; handleMessage lets it fall to the default branch.
                    if (i >= size - 1) {
                        Message message1 = new Message();
                        message1.what = 1;
                        message1.obj = contentsList.get(size - 1);
                        handler.sendMessageDelayed(message1, (i + 1) * 50);
                    }
                }
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Contents contents = (Contents) message.obj;
                // pikiBestAdapter is assigned in setBestData before any what-0 message is queued,
                // so it is set when one arrives.
                pikiBestAdapter.addItem(contents);
                break;
            default:
                break;
        }
    }

}
