/*
 * Loads a province → city → districts table once from the bundled region.txt and shows it as three
 * chained read-only combos. Picking a province refills the cities and clears the districts;
 * picking a city refills the districts. Each combo keeps a placeholder as its first entry, and the
 * getters return that placeholder text until the user picks something. getText joins the three
 * current texts.
 */
package com.veldanex.help.composite.valueadded;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * 店铺地区: province, city and district in three combos. The region data ships with the bundle in
 * region.txt, one line a city: province, city, then its districts.
 */
public class AddressComposite extends Composite {
	/**
	 * Built once, at class initialisation. An IOException while reading becomes an
	 * IllegalStateException, so class initialisation fails.
	 */
	private static final Map<String, Map<String, Collection<String>>> REGIONS = loadRegions();

	private Combo stateCombo;
	private Combo cityCombo;
	private Combo areaCombo;

	public AddressComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		// Only the province combo gets its items now; the city and district combos start with just
		// their placeholders.
		stateCombo = createCombo("-省份-", REGIONS.keySet());
		cityCombo = createCombo("--城市--", Collections.<String>emptyList());
		areaCombo = createCombo("--县区--", Collections.<String>emptyList());

		stateCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// getCities looks up the province text just chosen. Choosing the placeholder
				// province finds no key, so the city combo is left with only its placeholder.
				fill(cityCombo, getCities().keySet());
				fill(areaCombo, Collections.<String>emptyList());
			}
		});
		cityCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A placeholder city is not a key in the map, so the district combo falls back to
				// just its placeholder.
				fill(areaCombo, getCities().getOrDefault(getCity(), Collections.<String>emptyList()));
			}
		});
	}

	private Combo createCombo(String first, Collection<String> items) {
		Combo combo = new Combo(this, SWT.READ_ONLY);
		combo.add(first);
		fill(combo, items);
		return combo;
	}

	/** Keeps the combo's first entry (-省份-, --城市--, --县区--), then the items; the first is selected. */
	private static void fill(Combo combo, Collection<String> items) {
		// Removes indices 1 to the last one and keeps the placeholder at index 0. For example,
		// with five entries it removes indices 1 to 4.
		combo.remove(1, combo.getItemCount() - 1);
		for (String item : items) {
			combo.add(item);
		}
		// Resetting to the placeholder means a stale selection from an earlier parent choice is
		// never left showing.
		combo.select(0);
	}

	private Map<String, Collection<String>> getCities() {
		return REGIONS.getOrDefault(getState(), Collections.<String, Collection<String>>emptyMap());
	}

	public String getState() {
		return stateCombo.getText();
	}

	public String getCity() {
		return cityCombo.getText();
	}

	public String getArea() {
		return areaCombo.getText();
	}

	/** Province, city and district joined, to stand before the detailed address. */
	public String getText() {
		// No separator is added. When nothing is picked, the result is the three placeholders
		// joined together, so callers must reject the placeholders first.
		return getState() + getCity() + getArea();
	}

	private static Map<String, Map<String, Collection<String>>> loadRegions() {
		Map<String, Map<String, Collection<String>>> regions = new LinkedHashMap<String, Map<String, Collection<String>>>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				AddressComposite.class.getResourceAsStream("region.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Words are split on runs of whitespace. A line needs at least three words
				// (province, city, one district); shorter lines are skipped. A repeated province
				// and city pair replaces the earlier district list. LinkedHashMap keeps the file
				// order for the combo order.
				String[] words = line.trim().split("\\s+");
				if (words.length > 2) {
					regions.computeIfAbsent(words[0], k -> new LinkedHashMap<String, Collection<String>>())
							.put(words[1], Arrays.asList(words).subList(2, words.length));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return regions;
	}
}
