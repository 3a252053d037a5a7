package com.telbelix.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

/**
 * Holds one work item or parts template entry, with its photo, video and activation-point data.
 */
public class RepairItemDetailInfo implements Serializable {

    /**
     * Unlike the other classes here, this one has its own fixed stream id. Changing the fields
     * still breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = 1190303505457756445L;
    /**
     * 此项字段保存的是 作业项拍照图片地址JSONStr
     */
    public String keyCheckStaticPhotoListStr = "";
    /**
     * 此项字段保存的是 实际操作照片JSONStr
     */
    public String keyCheckAddPhotoListStr = "";
    /**
     * 此项字段传的是 作业项拍摄视频JSONStr
     */
    public String keyCheckAddVideoListStr = "";
    /**
     * 此项字段传入资金已存在附件URL
     */
    public String keyZJAddPhotoListStr = "";
    /**
     * 存储哪一个工单的Code
     */
    public String woCode = "";
    /**
     * repairItemId 作业项Id
     */
    public String repairItemId = "";
    /**
     * 实际操作照片
     */
    public String keyCheckAddPhotoList_t = "";
    /**
     * 作业项拍照图片
     */
    public String keyCheckStaticPhotoList_t = "";
    public String keyZJAddPhotoList_t = "";
    /**
     * 作业项名称 / 配件模号作业名称<br/>
     */
    public String repairItemName = "";
    /**
     * 作业项/配件模号 操作Id<br/>
     */
    public String opId = "";
    /**
     * 在 作业项、配件模号处分别存的  维修作业内容中作业执行结果(通过  普通企业并报备类型区分 )<br/>
     */
    public String remark1 = "";
    /**
     * 在 作业项、配件模号处分别存的 (维修作业内容中邮寄定寄类型）<br/>
     */
    public String remark2 = "";
    /**
     * 作业项展示作业项名称<br/>
     * 配件模号展示配件模号作业名称
     */
    public String tempRemark = "";
    /**
     * remark1 与 remark2 封装后的字符串
     */
    public String matterInfoListJsonStr = "";
    /**
     * 激活点id
     */
    public String activeId = "";
    /**
     * 点击信息上的数字作为remark<br/>
     */
    public int remarkLastIndex;
    /**
     * 激活点code
     */
    public String activeCode = "";
    /**
     * 激活点名
     */
    public String activeName = "";
    /**
     * 激活点描述
     */
    public String activeComment = "";
    /**
     * 激活点激活状态(0是未激活,1是激活)
     */
    public String status = "";
    /**
     * 激活点激活等级
     */
    public String activeLevel = "";
    /**
     * 激活点附件名称
     */
    public String activeFileName = "";
    /**
     * 激活点附件路径
     */
    public String activeFilePath = "";
    /**
     * 可替换件
     * 0无可替益，1视情况替换，2必须替换，3标配<br/>
     * 维修项0无可替益，1视情况更换，2必须更换，3标配<br/>
     * 配件模板0替益，1替益<br/>
     */
    public int position;
    /**
     * 0展开,1收起。<br/>
     */
    public int type;

    /**
     * The JSON is built from the public fields. The int fields remarkLastIndex, position and type
     * always appear, because they have no null state.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
