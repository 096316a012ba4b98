/*
 * Splits a country's configured subcodes into two sorted lists and returns them as a pair: the
 * distinct main codes, taken as the text before the first dot or the whole code when it has none,
 * and the dotted subcodes themselves.
 */
package gr.alranix.vat.vatref.ver2009.util;

import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferences;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferencesList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class SubmissionUtilities {

	public static ClassesPair<List<String>, List<String>> getCountrySubcodes(
			String countryCode) {
		
		// Looked up by exact key; an unknown country code gives null and both lists stay empty.
		CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES
				.get(countryCode);
		
		ArrayList<String> mainCodesList = new ArrayList<String>();
		
		ArrayList<String> subCodesList = new ArrayList<String>();
		
		// A set keeps main codes distinct, since "12.1" and "12.2" both give "12".
		HashSet<String> mainCodesSet = new HashSet<String>();
		
		// a main code is the part of a subcode before the first dot
		for (String subcode : countryPreferences == null ? Collections.<String>emptyList() : countryPreferences.getSubcodesList()) {
			if(subcode.indexOf(".")!=-1) {
				
				mainCodesSet.add(subcode.substring(0,subcode.indexOf(".")));
			} else {
				
				// An undotted code is its own main code and never enters the subcode list.
				mainCodesSet.add(subcode);
			}
			if(subcode.indexOf(".")!=-1) {
				subCodesList.add(subcode);
			}
		}
		for (String mc : mainCodesList) {
			
			System.out.println("NAIN CODE "+mc);
		}
		
		// The set has no order, so it is copied into a list before sorting.
		mainCodesList = new ArrayList<String>(mainCodesSet);
		// Plain String order, so "10" sorts before "9".
		Collections.sort(mainCodesList, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		Collections.sort(subCodesList, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});

		return new ClassesPair<List<String>, List<String>>(mainCodesList,
				subCodesList);
	}
}
