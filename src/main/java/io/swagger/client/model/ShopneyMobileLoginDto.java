package io.swagger.client.model;

/**
 * Body of POST /login/mobile, the preview login. No member of it is read in this program yet.
 */
public class ShopneyMobileLoginDto {
}
