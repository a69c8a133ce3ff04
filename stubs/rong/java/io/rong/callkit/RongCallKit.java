// Small in-process replacement of the IM SDK: the call kit's group-member provider. Calls are a device service
// and are not offered in-process, so the provider is only kept.
package io.rong.callkit;

import java.util.List;

public class RongCallKit {
    private static GroupMembersProvider groupMembersProvider;

    /** Where a provider would hand the members of a call (no calls in-process). */
    public interface OnGroupMembersResult {
    }

    public interface GroupMembersProvider {
        List<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        groupMembersProvider = provider;
    }
}
