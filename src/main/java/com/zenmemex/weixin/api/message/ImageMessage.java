/*
 * Builds an image reply that JAXB marshals under an "xml" root, with the image in an "Image"
 * element and Jackson naming it "image". Every constructor sets the message type to "image"; those
 * taking a WxMessage first pass it to the Message superclass.
 */
package com.zenmemex.weixin.api.message;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.model.Image;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "xml")
public class ImageMessage extends Message {

    private Image image;

    public ImageMessage() {
        setMsgType("image");
    }

    public ImageMessage(WxMessage wxRequest) {
        super(wxRequest);
        setMsgType("image");
    }

    public ImageMessage(WxMessage wxRequest, Image image) {
        this(wxRequest);
        this.image = image;
    }

    public ImageMessage(WxMessage wxRequest, String mediaId) {
        this(wxRequest);
        this.image = new Image(mediaId);
    }

    /**
     * Does not go through the superclass constructor that takes a request, so only the type and
     * image are set here.
     */
    public ImageMessage(String mediaId) {
        setMsgType("image");
        this.image = new Image(mediaId);
    }

    @XmlElement(name = "Image")
    @JsonProperty("image")
    public Image getImage() {
        return this.image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Overload that wraps a bare media id in a new Image, replacing any earlier one.
     */
    public void setImage(String mediaId) {
        this.image = new Image(mediaId);
    }
}
