package org.dalrorix.blocknew.ui.view.sku;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A product's choosable attribute groups, and its stock entries keyed by their attribute ids,
 * each followed by ";" (e.g. "3;7;").
 */
public class SkuProductModel {
    private List<AttributesEntity> attributes = new ArrayList<>();
    private Map<String, SkuBaseModel> productStocks = new LinkedHashMap<>();

    public List<AttributesEntity> getAttributes() {
        return attributes;
    }

    public Map<String, SkuBaseModel> getProductStocks() {
        return productStocks;
    }

    /**
     * One attribute group (e.g. colour) and its members (e.g. red, blue).
     */
    public static class AttributesEntity {
        private String name;
        private List<AttributeMembersEntity> attributeMembers = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AttributeMembersEntity> getAttributeMembers() {
            return attributeMembers;
        }

        /**
         * One choosable value: the 1-based index of its group, its attribute id, its value and
         * its group's name.
         */
        public static class AttributeMembersEntity {
            private int attributeGroupIndex;
            private int attributeMemberId;
            private String name;
            private String attrTypeName;

            public AttributeMembersEntity(int attributeGroupIndex, int attributeMemberId, String name, String attrTypeName) {
                this.attributeGroupIndex = attributeGroupIndex;
                this.attributeMemberId = attributeMemberId;
                this.name = name;
                this.attrTypeName = attrTypeName;
            }

            public int getAttributeMemberId() {
                return attributeMemberId;
            }

            public String getName() {
                return name;
            }

            public String getAttrTypeName() {
                return attrTypeName;
            }
        }
    }
}
