/*
 * Lists installed apps with their labels and icons after removing this app itself and moving up to
 * three pinned apps to the top in slot order. The constructor edits the caller's list in place.
 * One pass drops self entries and records where each pinned "package/activity" string first
 * matches. Slots 2, 1 and 0 are then each moved to index 0, so slot 0 ends up first. getView,
 * getItem and getCount all read that same list, and a null list shows as empty.
 */
package com.minenia.featurephonecamera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class AppListAdapter extends ArrayAdapter {

	/**インストールアプリの例外*/
	private int[] pinnedIndices = {-1, -1, -1};
	/**例外アプリ情報*/
	private ResolveInfo[] pinnedInfos = new ResolveInfo[3];
	/**인스톨된 앱 목록*/
	private List apps;
	/**パッケージマネージャー*/
	private PackageManager packageManager;
	/**앱 정보*/
	private ResolveInfo currentInfo;
	private LayoutInflater inflater;
	

	public AppListAdapter(Context context, List apps, String[] pinnedPaths) {
		
		// Rows come from getView's own layout, so no item resource id is given.
		super(context, 0, apps);
		
		packageManager = context.getPackageManager();
		
		this.apps = apps;
		
		if (this.apps != null) {
			int cnt = apps.size();
			for ( int i = 0; i < cnt; i++ ) {
				String pkg = ((ResolveInfo)this.apps.get(i)).activityInfo.packageName;
				
				//자기 앱이면 목록에서 제외
				if (context.getPackageName().equals(pkg)) {
					// After a removal, both cnt and i drop by one, so the entry that slid into
					// position i is examined next.
					this.apps.remove(i);
					cnt--;
					i--;
				} else {
					// Keys take the form package + File.separator + activity class name, so
					// pinnedPaths entries must be built the same way; an index recorded here stays
					// valid because any later self removal happens at a higher position.
					pkg += File.separator + ((ResolveInfo) this.apps.get(i)).activityInfo.name;
					
					for (int j = 0; j < 3; j++) {
						// Each slot takes only its first match; pinnedPaths must hold at least
						// three entries whenever apps is non-null.
						if (pinnedPaths[j] != null && pinnedIndices[j] == -1 &&
								pinnedPaths[j].equals(pkg)) {
							pinnedIndices[j] = i;
							break;
						}
					}
				}
			}
			
			int ind;
			// Worked example: list [A,B,C,D,E] with slot 0 at 3 (D), slot 1 at 1 (B) and slot 2 at
			// 4 (E); moving E gives [E,A,B,C,D].
			if (pinnedIndices[2] >= 0) {
				ind = pinnedIndices[2];
				pinnedInfos[2] = (ResolveInfo) this.apps.get(ind);
				this.apps.remove(ind);
				this.apps.add(0, pinnedInfos[2]);
			}
			if (pinnedIndices[1] >= 0) {
				ind = pinnedIndices[1];
				// Each earlier move to the front shifts the entries that lay before the moved one
				// by one place: B's index 1 is below 4, so B is now at 2, giving [B,E,A,C,D]. An
				// unmatched slot holds -1, which no index is below, so it adds no shift.
				if (pinnedIndices[1] < pinnedIndices[2]) ind += 1;
				pinnedInfos[1] = (ResolveInfo) this.apps.get(ind);
				this.apps.remove(ind);
				this.apps.add(0, pinnedInfos[1]);
			}
			if (pinnedIndices[0] >= 0) {
				ind = pinnedIndices[0];
				if (pinnedIndices[0] < pinnedIndices[2]) ind += 1;
				// D's index 3 is below 4 but not below 1, so it becomes 4, giving [D,B,E,A,C].
				if (pinnedIndices[0] < pinnedIndices[1]) ind += 1;
				pinnedInfos[0] = (ResolveInfo) this.apps.get(ind);
				this.apps.remove(ind);
				this.apps.add(0, pinnedInfos[0]);
			}
		}
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;

		// 1. アプリリストアイテムのレイアウトを取得
		if (convertView == null) {
			//...インフレート
			convertView = inflater.inflate(R.layout.layout_app_item, parent, false);
			//...홀더 생성과 지정
			holder = new AppViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.txtAppName);
			holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
			//...홀더를 기억
			convertView.setTag(holder);
		} else {
			//...기억해둔 홀더를 취득
			holder = (AppViewHolder) convertView.getTag();
		}

		// 앱 정보 취득
		currentInfo = getResolveInfo(position);
		
		// 앱 이름 설정
		holder.label.setText(currentInfo.loadLabel(packageManager).toString());

		// 아이콘 이미지 설정
		holder.icon.setImageDrawable(currentInfo.loadIcon(packageManager));

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return getResolveInfo(position);
	}
	
	@Override
	public int getCount() {
		// Reads apps directly, like getResolveInfo, so an adapter built with null reports zero
		// rows.
		return apps == null ? 0 : apps.size();
	}
	
	public ResolveInfo getResolveInfo(int position) {
		return apps == null ? null : (ResolveInfo) apps.get(position);
	}
}
