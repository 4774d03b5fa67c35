/*
 * Lets the user name a new room and adds that name to the stored set of room names. The toolbar
 * add action and the create button both call addNewRoom. addNewRoom checks that the name is not
 * empty and shows an error on the input layout if it is. On success it writes the updated set
 * back, shows a toast and closes the screen. Typing in the field clears any error shown.
 */
package com.evrovia.rusklimat.ui.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import java.util.Set;

import ru.rusklimat.ballu.R;

public class RoomAddActivity extends BaseTcpActivity {

    @BindView(R.id.name_text_input_layout) public TextInputLayout nameTextInputLayout;
    @BindView(R.id.name_edit_text) public TextInputEditText nameEditText;

    /**
     * Taken from the App singleton in onCreate; addNewRoom reads and writes the room set through
     * it.
     */
    public SharedHelper sharedHelper;

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_room_add;
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, RoomAddActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolbarHelper.setToolbarWithUpButton(this);
        setTitle(null);
        sharedHelper = App.getInstance().getSharedHelper();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_new_room, menu);
        // Returning the superclass result keeps any items the base class adds alongside the
        // inflated add action.
        return super.onCreateOptionsMenu(menu);
    }

    @OnTextChanged(R.id.name_edit_text)
    public void onTextChangedName() {
        // Hides the error until the next failed validation, so it disappears as soon as the user
        // edits the name.
        nameTextInputLayout.setErrorEnabled(false);
        nameTextInputLayout.setError(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add action is handled here; any other item, such as the Up button, goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_add:
                addNewRoom();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void addNewRoom() {
        // The check runs before any storage work, so an empty name leaves the stored set
        // untouched.
        boolean isNameError = !validateFields();

        if (!isNameError) {
            DateUtils.hideKeyboard(getCurrentFocus());

            String roomName = nameEditText.getText().toString();
            Set<String> rooms = sharedHelper.getRooms();
            // A Set keeps names unique. For example, adding "Hall" to {"Hall", "Kitchen"} still
            // leaves two names, yet the success toast is still shown.
            rooms.add(roomName);
            // Removes the old entry before the updated set is put back under the same key.
            sharedHelper.delete("rooms_list");
            sharedHelper.sharedPreferencesEditor.putStringSet("rooms_list", rooms);
            // apply writes in the background, so the toast and finish do not wait for the write to
            // reach storage.
            sharedHelper.sharedPreferencesEditor.apply();
            Toast.makeText(this, getString(R.string.control_room_add_room_successful_message), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private boolean validateFields() {
        // TextUtils.isEmpty checks only for null or zero length, so a name made only of spaces
        // passes.
        if (!TextUtils.isEmpty(nameEditText.getText())) {
            return true;
        }
        String error = getString(R.string.control_room_add_room_error_empty_field);
        nameTextInputLayout.setErrorEnabled(true);
        nameTextInputLayout.setError(error);
        return false;
    }

    @OnClick(R.id.create_button)
    public void createRoom() {
        // Same path as the toolbar action, so both entry points validate and save identically.
        addNewRoom();
    }
}
