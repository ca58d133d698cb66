/*
 * Turns one size-type view attribute from its string form into a DimenAttr. createDimenAttr
 * filters out values it will not handle, takes a resource id from "@<number>" values, and can look
 * up that resource's entry name and type. The mAttrValue setter splits literal values such as
 * "15dip" into a number and a unit. Because the constructor assigns through that setter, mSize and
 * mValueType are ready as soon as the object exists, and DimenCommonView then reads them with mId
 * to resolve the final size.
 */
package com.baidu.navisdk.util.jar.style

import android.content.res.Resources

/**
 * 尺寸类型的属性，绑定在TextView/View上面，
 * 类似android:textSize，android:padding这样的属性
 */
class DimenAttr {
    companion object {
        const val DIMEN_TEXT_SIZE = "textSize"
        const val DIMEN_MIN_WIDTH = "minWidth"
        const val DIMEN_MIN_HEIGHT = "minHeight"

        const val DIMEN_PADDING_BOTTOM = "paddingBottom"
        const val DIMEN_PADDING_HORIZON = "paddingHorizon"
        const val DIMEN_PADDING_VERTICAL = "paddingVertical"
        const val DIMEN_PADDING_LEFT = "paddingLeft"
        const val DIMEN_PADDING_RIGHT = "paddingRight"
        const val DIMEN_PADDING_TOP = "paddingTop"
        const val DIMEN_PADDING_START = "paddingStart"
        const val DIMEN_PADDING_END = "paddingEnd"

        const val DIMEN_WIDTH = "layout_width"
        const val DIMEN_HEIGHT = "layout_height"

        const val DIMEN_MARGIN_TOP = "layout_marginTop"
        const val DIMEN_MARGIN_BOTTOM = "layout_marginBottom"
        const val DIMEN_MARGIN_HORIZON = "layout_marginHorizon"
        const val DIMEN_MARGIN_VERTICAL = "layout_marginVertical"
        const val DIMEN_MARGIN_LEFT = "layout_marginLeft"
        const val DIMEN_MARGIN_RIGHT = "layout_marginRight"
        const val DIMEN_MARGIN_START = "layout_marginStart"
        const val DIMEN_MARGIN_END = "layout_marginEnd"
        const val DIMEN_GONE_MARGIN_BOTTOM = "layout_goneMarginBottom"
        const val DIMEN_GONE_MARGIN_LEFT = "layout_goneMarginLeft"
        const val DIMEN_GONE_MARGIN_RIGHT = "layout_goneMarginRight"
        const val DIMEN_GONE_MARGIN_TOP = "layout_goneMarginTop"
        const val DIMEN_GONE_MARGIN_START = "layout_goneMarginStart"
        const val DIMEN_GONE_MARGIN_END = "layout_goneMarginEnd"
        //单位是dp
        const val DIMEN_TYPE_DP = "dip"
        const val DIMEN_TYPE_PX = "px"
        const val DIMEN_TYPE_SP = "sp"
        private val typeArr = arrayOf(DIMEN_TYPE_DP, DIMEN_TYPE_PX, DIMEN_TYPE_SP)

        /**
         * 检查一个尺寸属性并返回
         */
        fun createDimenAttr(
                attrName: String,
                attrValue: String?,
                resources: Resources? = null
        ): DimenAttr? {
            //不进行解析，直接返回null
            if (attrValue.isNullOrEmpty()
                    || attrValue.startsWith("0")
                    || attrValue == "-1"
                    || attrValue == "-2") {
                // No attribute is made for null or empty values, for anything starting with "0"
                // (so "0.5dip" as well as "0dip"), or for exactly "-1" or "-2".
                return null
            }
            // Stays 0 for literal values; "@123" gives 123. A non-numeric remainder makes toInt
            // throw, and nothing here catches it.
            var dimenRef = 0
            if (attrValue.startsWith("@")) {
                val dimenRefStr = attrValue.substring(1)
                dimenRef = dimenRefStr.toInt()
            }
            val dimenAttr = DimenAttr(dimenRef, attrName, attrValue)
            // Entry name and type are filled only for a positive id with Resources supplied;
            // otherwise they stay null.
            if (dimenRef > 0 && resources != null) {
                val entryName = resources.getResourceEntryName(dimenRef)
                val entryType = resources.getResourceTypeName(dimenRef)
                dimenAttr.mEntryName = entryName
                dimenAttr.mEntryType = entryType
            }
            return dimenAttr
        }
    }

    /**
     * 尺寸值的单位类型：0为px，1为dip，2为sp
     */
    var mValueType: Int = 0
    /**
     * 属性名称
     */
    var mAttrName: String? = null
    /**
     * 属性值
     */
    var mAttrValue: String? = null
        set(value) {
            // Each unit suffix is tried in turn. For "15dip" only "dip" matches, giving mSize 15f
            // and mValueType 1. A value with no unit, such as "@123", matches none and leaves both
            // fields as they were.
            value?.let {
                for (type in typeArr) {
                    setDimenType(it, type)
                }
            }
            field = value
        }
    /**
     * 尺寸的值，对尺寸类型的属性，如textSize，padding等，静态引用值为 “15dip”,对应的mSize = 15
     */
    var mSize: Float = 0f
    /**
     * 引用资源名称（比如my_page_bg_color）
     */
    var mEntryName: String? = null
    /**
     * 引用资源的类型（比如color,string,dimen）
     */
    var mEntryType: String? = null

    /**
     * Resource id from a "@" value; 0 marks a literal size, and getTargetDimen resolves by id only
     * when this is positive.
     */
    var mId: Int = 0

    constructor()

    /**
     * Goes through the mAttrValue setter, so unit parsing happens during construction.
     */
    constructor(id: Int, attrName: String?, attrValue: String?) {
        this.mId = id
        this.mAttrName = attrName
        this.mAttrValue = attrValue
    }

    private fun setDimenType(attrValue: String, type: String) {
        // The unit must be a suffix and cannot be the whole string, so "dip" alone fails the index
        // check. The number is the text before the unit's first occurrence.
        attrValue.takeIf { it.endsWith(type) && attrValue.indexOf(type) > 0 }?.let {
            // For "abcdip", toFloat throws before either field is written; the exception is
            // swallowed, so both keep their earlier values.
            try {
                mSize = it.substring(0, it.indexOf(type)).toFloat()
                mValueType = typeConvert(type)
            } catch (e: Exception) {
            }
        }
    }

    private fun typeConvert(type: String): Int {
        return when (type) {
            DIMEN_TYPE_PX -> 0
            DIMEN_TYPE_DP -> 1
            DIMEN_TYPE_SP -> 2
            else -> 0
        }
    }

    override fun toString(): String {
        return "DimenAttr(mAttrName=$mAttrName, mAttrValue=$mAttrValue, mId=$mId, mValueType=$mValueType, mSize=$mSize, mEntryName=$mEntryName, mEntryType=$mEntryType)"
    }
}
