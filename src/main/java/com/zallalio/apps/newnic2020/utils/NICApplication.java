/*
 * Process-wide static state that the screens share. It holds the loaded catalogue lists, the
 * diagnosis and intervention picked on a phone, the search words, a URL and two list codes. The
 * statics live as long as the process, so values survive across activities. They also survive
 * across Robolectric tests, which is why the test support resets them. No member here loads
 * anything; the catalogue is set from outside.
 */
package com.zallalio.apps.newnic2020.utils;

import android.app.Application;

import com.zallalio.apps.newnic2020.diagnose.NicDiagnoseitem;
import com.zallalio.apps.newnic2020.interventie.NicInterveneitem;

import java.util.ArrayList;

/**
 * The application. Holds the catalogue, loaded once, and the state the screens hand each other.
 */
public class NICApplication extends Application {

	/**
	 * Stays null until the catalogue is loaded. WisselSplachScreenActivity and the start
	 * walkthrough both use null to mean not loaded.
	 */
	private static ArrayList<NicDiagnoseitem> allNICDiagnoseItems;
	private static ArrayList<NicInterveneitem> allNICInterventieItems;
	/**
	 * Set by the list activity on a phone just before it reopens the tabs.
	 */
	private static NicDiagnoseitem selectedDiagnoseItem;
	private static NicInterveneitem selectedInterventieItem;
	/**
	 * The search words start empty rather than null.
	 */
	private static String diagnoseSearchWord = "";
	private static String interventieSearchWord = "";
	private static String diagnoseUrl;
	/**
	 * Both list codes start at -1.
	 */
	private static int diagListCode = -1;
	private static int interListCode = -1;

	public static ArrayList<NicDiagnoseitem> getAllNICDiagnoseItemsonce() {
		return allNICDiagnoseItems;
	}

	public static void setAllNICDiagnoseItemsonce(ArrayList<NicDiagnoseitem> items) {
		allNICDiagnoseItems = items;
	}

	public static ArrayList<NicInterveneitem> getAllNICInterventieItemsonce() {
		return allNICInterventieItems;
	}

	public static void setAllNICInterventieItemsonce(ArrayList<NicInterveneitem> items) {
		allNICInterventieItems = items;
	}

	public static NicDiagnoseitem getSelectedDiagnoseItem() {
		return selectedDiagnoseItem;
	}

	public static void setSelectedDiagnoseItem(NicDiagnoseitem item) {
		selectedDiagnoseItem = item;
	}

	public static NicInterveneitem getSelectedInterventieItem() {
		return selectedInterventieItem;
	}

	public static void setSelectedInterventieItem(NicInterveneitem item) {
		selectedInterventieItem = item;
	}

	public static String getDiagnoseSearchWord() {
		return diagnoseSearchWord;
	}

	public static void setDiagnoseSearchWord(String word) {
		diagnoseSearchWord = word;
	}

	public static String getInterventieSearchWord() {
		return interventieSearchWord;
	}

	public static void setInterventieSearchWord(String word) {
		interventieSearchWord = word;
	}

	public static String getDiagnoseUrl() {
		return diagnoseUrl;
	}

	public static void setDiagnoseUrl(String url) {
		diagnoseUrl = url;
	}

	public static void setDiagListCode(int code) {
		diagListCode = code;
	}

	public static void setInterListCode(int code) {
		interListCode = code;
	}
}
