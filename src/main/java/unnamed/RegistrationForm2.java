/*
 * Builds a registration form as a stack of label-and-input rows, keyed by label in fieldMap: seven
 * text fields plus a date-of-birth button that opens a DatePanel. Picking a date (173) writes the
 * formatted date onto that button and closes the picker. The validators and getters look the
 * inputs up in fieldMap by label, so they need the constructor to have built every row. Events
 * without a source are passed on to its listeners as 176 and then 177.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.TextField;

public final class RegistrationForm2 extends Panel implements ActionHandler {

    private CommandRouter listeners = new CommandRouter();

    /**
     * Field labels double as fieldMap keys; the validators and getters look fields up by these
     * exact strings.
     */
    private String[] fieldLabels = {"User ID", "Password", "Confirm Password", "Name", "Mobile Number", "Email ID", "City"};
    private DatePanel datePicker;
    private Hashtable fieldMap;

    public RegistrationForm2() {

        this.setName("NSERegistrationForm");


        setLayout(new StackLayout(2));

        DisplayLoop.getInstance().getDisplayWidth();
        DisplayLoop.getInstance().getDisplayWidth();


        // input constraints: any, password, password, initial caps, phone number, e-mail, initial caps
        final int constraints[] = {TextField.ANY, TextField.PASSWORD, TextField.PASSWORD, TextField.INITIAL_CAPS_WORD, TextField.PHONENUMBER, TextField.EMAILADDR, TextField.INITIAL_CAPS_WORD};

        datePicker = new DatePanel();

        fieldMap = new Hashtable();

        for (int i = 0; i < fieldLabels.length; i++)
            addField(fieldLabels[i], constraints[i], null);


        // The date row gets a button labelled "   Date   " instead of a text field; its constraint
        // value is not used.
        addField("Date of Birth", 0, "   Date   ");
        datePicker.addListener(this);

    }

    private Panel addField(final String labelTxt, final int constraints, final String buttonLabel) {

        // A one-row, two-column table: 45% of the width for the label and 50% for the input.
        final TableLayout frmLayout = new TableLayout(1, 2);


        final ChartState labelPos = frmLayout.newConstraints();
        final ChartState fieldPos = frmLayout.newConstraints();

        final Panel row = new Panel(frmLayout);

        AdvancedLabel label;


        label = new AdvancedLabel(labelTxt);
        label.setName("NSELoginField");
        label.setAlignment(3);


        labelPos.setWidthPercent(45);

        fieldPos.setWidthPercent(50);

        row.add(labelPos, label);

        TradePanel textField;

        if (buttonLabel == null) {
            textField = new TradePanel();
            textField.setVisible(true);
            textField.setConstraints(constraints);
            row.add(fieldPos, textField);
            fieldMap.put(labelTxt, textField);
        } else {
            NamedButton inputButton;
            inputButton = new NamedButton(buttonLabel);
            inputButton.setFocusable(false);
            inputButton.setVisible(true);
            // The button is added without the field constraints that text fields get.
            row.add(inputButton);
            inputButton.addActionListener(this);
            fieldMap.put(labelTxt, inputButton);
        }

        add(row);
        return row;
    }

    public final void addListener(ActionHandler listener) {
        listeners.addListener(listener);
    }

    /**
     * Empties every text field; the date-of-birth button keeps its label.
     */
    public final void clearFields() {
        for (int i = 0; i < fieldLabels.length; i++) {
            Object field = fieldMap.get(fieldLabels[i]);
            if (field instanceof TradePanel) {
                ((TradePanel) field).setText("");
            }
        }
    }

    public final void actionPerformed(ActionEvent evt) {
        // Every event is consumed here, whatever its id or source.
        evt.consume();

        DebugLog.log("EVENT TRIGGERED " + evt.getSource());

        if (evt.getId() == 173) {

            DebugLog.log("DATE SELECTED ::: " + datePicker.formatDate());
            // The cast to ActionButton depends on the stored NamedButton being one.
            final ActionButton selectedDate = (ActionButton) fieldMap.get("Date of Birth");
            selectedDate.setText(datePicker.formatDate());
            datePicker.close();
        }


        // A sourceless event fires 176 here and, after the button check, 177 as well, always in
        // that order.
        if (evt.getSource() == null) {
            listeners.dispatch(new ActionEvent(this, 176));

        }

        if (evt.getSource() instanceof NamedButton) {
            // Only the date-of-birth button opens the picker, centred on screen.
            if ((NamedButton) evt.getSource() == (NamedButton) fieldMap.get("Date of Birth")) {
                datePicker.showAt("Center", true);
            }
        }

        if (evt.getSource() == null) {
            listeners.dispatch(new ActionEvent(this, 177));
        }
    }

    public final boolean isEmailValid() {
        final TradePanel inputField = (TradePanel) fieldMap.get("Email ID");
        String emailId = inputField.getText();
        emailId = emailId.trim();
        int index1 = emailId.indexOf('@');
        int index2 = emailId.indexOf('.');
        DebugLog.log("@" + index1);
        DebugLog.log("." + index2);

        // Rejects an address with no '@' or no '.', or one that starts with either character; the
        // '.' may sit anywhere, even before the '@'.
        if (index1 == -1 || index2 == -1 || index1 == 0 || index2 == 0)
            return false;

        if (emailId.indexOf(" ") != -1)
            return false;

        String[] splitComp = StringUtils.split(emailId, '@');

        //Wrong @ Entered
        if (splitComp.length > 2)
            return false;

        splitComp = StringUtils.split(emailId, '@');

        final String domain = splitComp[1];
        final String[] domainComp = StringUtils.split(domain, '.');
        final String domainOwner = domainComp[0];

        final int lastDotIndex = emailId.lastIndexOf('.');
        final int length = emailId.length() - 1;
        final int domainLength = length - lastDotIndex;


        if (domainOwner == null || domainOwner.equalsIgnoreCase(""))
            return false;


        if (domainLength < 2)
            return false;


        if (emailId.endsWith("@") || emailId.endsWith("."))
            return false;

        return true;

    }

    public final boolean isUserIdValid() {
        final TradePanel inputField = (TradePanel) fieldMap.get("User ID");
        String clientId = inputField.getText();
        clientId = clientId.trim();

        // The trimmed user id must be 4 to 10 characters long.
        if (clientId.length() < 4 || clientId.length() > 10)
            return false;
        
        return true;
    }

    public final boolean isPasswordValid() {
        final TradePanel inputField = (TradePanel) fieldMap.get("Password");

        String password = inputField.getText();
        password = password.trim();

        // The trimmed password must be 6 to 10 characters long.
        if (password.length() < 6 || password.length() > 10)
            return false;

        return true;
    }

    public final boolean passwordsMatch() {
        final TradePanel inputField1 = (TradePanel) fieldMap.get("Password");
        final TradePanel inputField2 = (TradePanel) fieldMap.get("Confirm Password");

        final String password1 = inputField1.getText();
        final String password2 = inputField2.getText();

        // Both values are trimmed before comparing, so surrounding spaces do not count.
        return password1.trim().equals(password2.trim());
    }

    public final boolean isDateOfBirthSet() {
        boolean valid = true;
        NamedButton button = (NamedButton) fieldMap.get("Date of Birth");
        final String date = button.getText().trim();
        // The untouched label "   Date   " trims to "Date", so the check fails until a date has
        // been picked.
        valid = valid & !date.equals("Date");
        return valid;
    }

    public final boolean isNameValid() {
        final TradePanel inputField = (TradePanel) fieldMap.get("Name");

        String fullName = inputField.getText();
        fullName = fullName.trim();

        if (fullName.equalsIgnoreCase(""))
            return false;

        return true;
    }

    public final boolean isCityValid() {
        final TradePanel inputField = (TradePanel) fieldMap.get("City");

        String cityName = inputField.getText();
        cityName = cityName.trim();

        if (cityName.equalsIgnoreCase(""))
            return false;

        return true;
    }

    public final boolean isMobileValid() {
        boolean valid = true;
        final TradePanel inputField = (TradePanel) fieldMap.get("Mobile Number");
        final String mobileNumber = inputField.getText().trim();

        // Only the trimmed length is checked; any 10 characters pass.
        if (mobileNumber.length() != 10)
            valid = false;
        else
            valid = true;
        return valid;

    }


    private String getFieldValue(final String fieldName) {
        // Returns the raw text; only getPassword trims its result.
        final TradePanel inputField = (TradePanel) fieldMap.get(fieldName);
        return inputField.getText();
    }

    public final String getUserId() {
        return getFieldValue("User ID");
    }

    public final String getPassword() {
        return getFieldValue("Password").trim();
    }

    public final String getFullName() {
        return getFieldValue("Name");
    }

    public final String getMobileNumber() {
        return getFieldValue("Mobile Number");
    }

    public final String getEmail() {
        return getFieldValue("Email ID");
    }

    public final String getCity() {
        return getFieldValue("City");
    }

    public final String getDateOfBirth() {
        // Reads the picker directly, not the button's label, so it gives the picker's current date
        // even if none was confirmed.
        return datePicker.formatDate();
    }
}
