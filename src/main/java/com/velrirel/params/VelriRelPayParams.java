/*
 * Mutable holder for one purchase order: product, role, server, order name, price, extension and
 * order id. The game fills it through the setters and passes it to VelriRelUserPluginManager.pay,
 * which hands the same object to each user plugin. Only productId, price and orderID can be read
 * back here.
 */
package com.velrirel.params;

/**
 * One purchase as the game asks for it; the price is in hundredths (499 is 4.99).
 */
public class VelriRelPayParams {
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String orderName;
    /**
     * An int, so it holds whole hundredths only; it stays 0 until setPrice is called.
     */
    private int price;
    private String extension;
    /**
     * Any field never set stays null, and no setter checks or trims its input.
     */
    private String orderID;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderID() {
        return orderID;
    }
}
