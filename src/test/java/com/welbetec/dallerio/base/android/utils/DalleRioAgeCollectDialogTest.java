package com.welbetec.dallerio.base.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.welbetec.dallerio.GaeaTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioAgeCollectDialogTest {
    private Activity activity;
    private final GaeaTestEnv.Result result = new GaeaTestEnv.Result();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DalleRioAgeCollectDialog.ageGroupCollectDialog = null;
        DalleRioAskUnderAgeDialog.askUnderAgeDialog = null;
        DalleRioCannotPurchaseDialog.cannotPurchaseAgeDialog = null;
        DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener = result;
    }

    private void click(Dialog dialog, String id) {
        dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(activity, id)).performClick();
    }

    /** Opens the age question, answers it and returns what the listener was told. */
    private String answer(String button) {
        result.value = null;
        DalleRioAgeCollectDialog.showAgreementDialog(activity, null);
        assertTrue(DalleRioAgeCollectDialog.ageGroupCollectDialog.isShowing());
        click(DalleRioAgeCollectDialog.ageGroupCollectDialog, button);
        assertFalse(DalleRioAgeCollectDialog.ageGroupCollectDialog.isShowing());
        return result.value;
    }

    @Test
    public void eachAnswerOfTheAgeGateReachesTheListener() {
        assertEquals("error:3:More than 16 years old", answer("btn_agecollect_upage20"));
        assertEquals("cancel:cancel", answer("gaeaback"));

        // under 16 and confirmed
        assertNull(answer("btn_agecollect_underage16"));
        assertEquals(1, DalleRioAgeCollectDialog.ageGroup);
        click(DalleRioAskUnderAgeDialog.askUnderAgeDialog, "btn_underagerask_ok");
        assertEquals("success:under age 20", result.value);
        assertFalse(DalleRioAskUnderAgeDialog.askUnderAgeDialog.isShowing());

        // 16 to 19, back to the question, then declined: no purchase
        answer("btn_agecollect_underage20");
        assertEquals(2, DalleRioAgeCollectDialog.ageGroup);
        click(DalleRioAskUnderAgeDialog.askUnderAgeDialog, "gaeaback");
        assertTrue(DalleRioAgeCollectDialog.ageGroupCollectDialog.isShowing());
        assertEquals(1, DalleRioAgeCollectDialog.ageGroup);
        click(DalleRioAgeCollectDialog.ageGroupCollectDialog, "btn_agecollect_underage20");
        click(DalleRioAskUnderAgeDialog.askUnderAgeDialog, "btn_underagerask_cancel");
        assertEquals("cancel:under age 20 and not allowed", result.value);
        assertTrue(DalleRioCannotPurchaseDialog.cannotPurchaseAgeDialog.isShowing());
        click(DalleRioCannotPurchaseDialog.cannotPurchaseAgeDialog, "btn_cannotpurchase_ok");
        assertFalse(DalleRioCannotPurchaseDialog.cannotPurchaseAgeDialog.isShowing());
    }
}
