/*
 * Stand-in for androidx.activity.ComponentActivity (androidx activity, served only as an AAR): an
 * Activity whose registerForActivityResult starts the contract's intent for a result and hands the
 * parsed result to the callback from onActivityResult.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;

public class ComponentActivity extends Activity {

    // Request codes are 0xA000 + the registration's index.
    private static final int REQUEST_CODE_BASE = 0xA000;
    private final List<ActivityResultContract<?, ?>> contracts = new ArrayList<>();
    private final List<ActivityResultCallback<?>> callbacks = new ArrayList<>();

    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
                                                                         ActivityResultCallback<O> callback) {
        final int requestCode = REQUEST_CODE_BASE + contracts.size();
        contracts.add(contract);
        callbacks.add(callback);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                startActivityForResult(contract.createIntent(ComponentActivity.this, input), requestCode);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode - REQUEST_CODE_BASE;
        if (index >= 0 && index < contracts.size()) {
            ActivityResultContract<?, Object> contract = (ActivityResultContract<?, Object>) contracts.get(index);
            ((ActivityResultCallback<Object>) callbacks.get(index)).onActivityResult(contract.parseResult(resultCode, data));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
