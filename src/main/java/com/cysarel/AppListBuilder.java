/*
 * Builds a fixed set of promoted apps, leaving out the one whose package equals the excluded id,
 * sums their priorities into totalWeights and shuffles the order once in the constructor.
 * getRandomWitPriority then draws from that list with a chance proportional to priority. It keeps
 * the last index in prevID so that it returns a different entry next time whenever it can.
 */
package com.cysarel;

import com.cysarel.AppListAdapter.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppListBuilder {

	private List<AppListAdapter.AppInfo> apps;
	private int totalWeights;
	private int prevID = -1;
	private Random random = new Random();

	public AppListBuilder(String excludePackageId) {
		apps = createList(excludePackageId);		
	}
	
	public List<AppListAdapter.AppInfo> build() {
		return apps;
	}
	
	private List<AppListAdapter.AppInfo> createList(String excludePackage) {
		List<AppListAdapter.AppInfo> appList = new ArrayList<AppListAdapter.AppInfo>();
		Random r = new Random();
		// The older entries are rated 4.0 plus nextFloat, which falls in [4.0, 5.0); the NEW!!!
		// entries get a fixed 5.
		float baseRatting = 4.0f;
		// Only added entries count: with nothing excluded the total is 50+5+5+20+20 = 100, and
		// excluding the 50-weight entry gives 50.
		totalWeights = 0;
		int priority;

		if (!excludePackage.equals("com.me.mummyrun")) {
			priority = 50;
			totalWeights += priority;
			appList.add(new AppInfo("Mummy Run", R.drawable.muumyrun, "com.me.mummyrun", baseRatting + r.nextFloat(), priority));
		}

		if (!excludePackage.equals("brand.logo")) {
			priority = 5;
			totalWeights += priority;
			appList.add(new AppInfo("Logo Quiz Game", R.drawable.promo_logo, "brand.logo", baseRatting + r.nextFloat(), priority));
		}
		if (!excludePackage.equals("com.cutslice")) {
			priority = 5;
			totalWeights += priority;
			appList.add(new AppInfo("Cut and Slice", R.drawable.cutslice, "com.cutslice", baseRatting + r.nextFloat(), priority));
		}

		if (!excludePackage.equals("numbers.path.find")) {
			priority = 20;
			totalWeights += priority;
			appList.add(new AppInfo("NEW!!! Connect it FREE", R.drawable.connect, "numbers.path.find", 5, priority));
		}
		if (!excludePackage.equals("com.welsavik.the.board.slash.sh")) {
			priority = 20;
			totalWeights += priority;
			appList.add(new AppInfo("NEW!!! Atomic Slash", R.drawable.atomic, "com.welsavik.the.board.slash.sh", 5, priority));
		}
		
		// now shuffle our list
		AppInfo[] arr = new AppInfo[appList.size()];
		
		for (int i = 0; i < appList.size(); i++) {
			arr[i]= appList.get(i);
		}
		// Makes 2n swaps of two random positions in the array copy, which may be the same
		// position, then rebuilds appList in that order.
		for (int i = 0; i < appList.size() * 2; i++) {
			int index1 = r.nextInt(appList.size());
			int index2 = r.nextInt(appList.size());
			AppInfo app1 = arr[index1];
			AppInfo app2 = arr[index2];
			arr[index1] = app2;
			arr[index2] = app1;
		}
		
		appList.clear();
		for (int i = 0; i < arr.length; i++) {
			appList.add(arr[i]);
		}
		return appList;
	}
	
	public AppListAdapter.AppInfo getRandomWitPriority() {
		
		AppListAdapter.AppInfo currentApp;
		int currPos;
		int max;
		int tries = 0;
		// give up after 20 tries to avoid an endless loop
		do {
			tries ++;
			// currPos lies in 1..totalWeights. Walking from the end, max drops by each priority,
			// so if the last entry weighs 20 out of 100, currPos 81..100 picks it. Since max only
			// falls, a hit on prevID passes to the next lower index, and a hit on index 0 as
			// prevID starts another try.
			currPos = random.nextInt(totalWeights) + 1; // choose random number
			max = totalWeights;
			// now find the corresponding app, iterating backwards over the weights
			for (int i = apps.size()-1; i > -1; i--) {
				 currentApp = apps.get(i);
				 max -= currentApp.priority;
				 if (currPos > max && i != prevID) { // if our application isn't the previous one, then we accept it
					 prevID = i;
					 return currentApp;
				 }
			}
		} while (tries < 20);
		// After 20 unsuccessful tries this returns the first entry, even if it was the previous
		// pick.
		return apps.get(0);
	}

}
