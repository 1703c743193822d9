package com.sysalio.connected.car.dsl;

import com.sysalio.connected.car.internal.dsl.ValidationResult;

/**
 * Provides a general definition of the elements which can be used inside screen flows.
 */
public interface ScreenFlowDescription {

    /**
     * Key for pages in the screen flow file.
     */
    String PAGE = "P";
    
    /**
     * Key for lists in the screen flow file.
     */
    String LIST = "L";
    
    /**
     * Key for dialogs in the screen flow file.
     */
    String DIALOG = "D";
    
    /**
     * Key for forms in the screen flow file.
     */
    String FORM = "F";
    
    /**
     * Key for form actions in the screen flow file.
     */
    String FORM_ACTION = "Fa";

    /**
     * Key for form buttons in the screen flow file.
     */
    String FORM_BUTTON = "Fb";

    /**
     * Key for form controls in the screen flow file.
     */
    String FORM_CONTROL = "Fc";

    /**
     * Key for form options in the screen flow file.
     */
    String FORM_OPTION = "Fo";

    /**
     * Key for wait entity in the screen flow file.
     */
    String WAIT = "W";

    /**
     * Key for back actions in the screen flow file.
     */
    String BACK_ACTION = "Ba";

    /**
     * Key for back buttons in the screen flow file.
     */
    String BACK_BUTTON = "Bb";

    /**
     * Key for back controls in the screen flow file.
     */
    String BACK_CONTROL = "Bc";

    /**
     * Key for dismiss elements in the screen flow file.
     */
    String BACK_DISMISS = "Bd";

    /**
     * Key for if-conditions in the screen flow file.
     */
    String IF_CONDITION = "If";

    /**
     * Key for is-conditions in the screen flow file.
     */
    String IS_CONDITION = "Is";

    /**
     * Key for the end element in the screen flow file.
     */
    String END = "E";

    /**
     * Key for the pop element in the screen flow file.
     */
    String POP = "POP";

    /**
     * Returns the name of the flow corresponding to the screen flow description.
     * @return the name of the flow corresponding to the screen flow description.
     */
    String getFlowName();

    /**
     * Validates the screen flow.
     * @return the result of the validation.
     */
    ValidationResult validate();

}
