// Small in-process replacement of the IM SDK: the user, group and group-member info caches, filled from the app's providers.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new HashMap<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private RongIM.GroupUserInfoProvider groupUserInfoProvider;
    private boolean cacheUsers, cacheGroups, cacheGroupUsers;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The cached user, else the provider's answer (cached when asked to); null when neither knows it. */
    public synchronized UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = users.get(userId);
        if (info == null && userInfoProvider != null) {
            // The provider is asked synchronously and its answer is returned at once, while the
            // SDK asks it on a worker thread, returns null for now and delivers the info later.
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUsers) users.put(userId, info);
        }
        return info;
    }

    public synchronized Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        Group group = groups.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null && cacheGroups) groups.put(groupId, group);
        }
        return group;
    }

    public synchronized GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        String key = groupId + "/" + userId;
        GroupUserInfo info = groupUsers.get(key);
        if (info == null && groupUserInfoProvider != null) {
            info = groupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (info != null && cacheGroupUsers) groupUsers.put(key, info);
        }
        return info;
    }

    public synchronized void setUserInfo(UserInfo info) {
        users.put(info.getUserId(), info);
    }

    public synchronized void setGroupInfo(Group group) {
        groups.put(group.getId(), group);
    }

    public synchronized void setGroupUserInfo(GroupUserInfo info) {
        groupUsers.put(info.getGroupId() + "/" + info.getUserId(), info);
    }

    /** Forgets the caches and providers (a new app process). */
    public synchronized void clear() {
        users.clear();
        groups.clear();
        groupUsers.clear();
        userInfoProvider = null;
        groupInfoProvider = null;
        groupUserInfoProvider = null;
    }

    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUsers = cache;
    }

    public synchronized void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean cache) {
        groupInfoProvider = provider;
        cacheGroups = cache;
    }

    public synchronized void setGroupUserInfoProvider(RongIM.GroupUserInfoProvider provider, boolean cache) {
        groupUserInfoProvider = provider;
        cacheGroupUsers = cache;
    }
}
