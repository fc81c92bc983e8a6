-- The pay SDK's logic. The Java side calls protocol[name] (views' touches by view id, HTTP tasks'
-- answers by flag, progress, the Alipay and UnionPay results, SMS results, activation) and reads
-- the ids of the SDK's views and the SDK server's address from btnid. Globals set by Java:
-- luarunjava (the bridge), paymain, gameargs, callback (the game's CCMGPayCallBack) and ccmg (the
-- SDK's screen, while it is open).

local function class(name) return luajava.bindClass(name) end
local UpdateConfig = class("com.evvofen.sdk.pay.config.UpdateConfig")
local HttpUtils = class("com.evvofen.sdk.pay.http.HttpUtils")
local ViewManger = class("com.evvofen.sdk.pay.ui.ViewManger")
local PhoneUtils = class("com.evvofen.sdk.pay.util.PhoneUtils")
local SMSStatus = class("com.evvofen.sdk.pay.util.SMSStatus")
local Md5Util = class("com.evvofen.sdk.pay.util.Md5Util")
local URLEncoder = class("java.net.URLEncoder")
local URLDecoder = class("java.net.URLDecoder")

btnid = {
	chargeMainView_back_btn = "30001",
	chargeMainView_help_btn = "30002",
	chargePhoneCardView_sum_tv_title = "30003",
	chargePhoneCardView_card_type_out = "30004",
	chargePhoneCardView_ioc = "30005",
	chargePhoneCardView_cardtype_tv = "30006",
	chargePhoneCardView_sum_type_out = "30007",
	chargePhoneCardView_sum_ioc = "30008",
	chargePhoneCardView_sum_tv = "30009",
	chargePhoneCardView_card_number_ed = "30010",
	chargePhoneCardView_card_pwd_ed = "30011",
	chargePhoneCardView_pay_btn = "30012",
	dialogListView_item = "30013",
	dialogListView_item_img = "30014",
	dialogListView_item_cardtype_tv = "30015",
	dialogListView_item_tv = "30016",
	dialog_ok_btn = "30017",
	updateserver = "http://update.sdk.example/index.php?",
}
local ids = luarunjava:getBtnidmap()
ids:clear()
for k, v in pairs(btnid) do ids:put(k, v) end

-- kept when an update loads this script again
state = state or { sms = {}, patches = {} }
protocol = { alipay = {}, unipay = {} }
local results = {}
local touches = {}

local function encode(t)
	local parts = {}
	for k, v in pairs(t) do
		parts[#parts + 1] = k .. "=" .. URLEncoder:encode(tostring(v or ""), "utf-8")
	end
	return table.concat(parts, "&")
end

local function decode(s)
	local t = {}
	for k, v in string.gmatch(s or "", "([^&=]+)=([^&]*)") do t[k] = URLDecoder:decode(v, "utf-8") end
	return t
end

local function post(action, pars, flag)
	HttpUtils:startPost(btnid.updateserver .. "gameparam=" .. action, encode(pars), UpdateConfig.charset, flag or action)
end

local function view(name) return ccmg:findViewById(tonumber(btnid[name])) end

local function tip(title, text)
	local d = luajava.newInstance("com.evvofen.sdk.pay.ui.MyDialog", ccmg, title, text, "确定",
		tonumber(btnid.dialog_ok_btn), nil, 0, false)
	d:show()
end

local function closeScreen()
	if ccmg then ccmg:finish() end
end

-- HTTP tasks: each answer by its flag, with the answer and the request decoded
function protocol.onPostExecute(flag, result, pars)
	local f = results[flag]
	if f then f(decode(result), decode(pars), result) end
end

function protocol.onProgressUpdate(flag, value)
	if state.progress then state.progress:setRate(value) end
end

function protocol.onCancelled(flag)
	if state.progress then state.progress:dismiss() end
end

-- init: the update check first (InitView posts it), then the SDK server's init answer
local function init()
	post("init", { gameid = gameargs:getGameid(), gamekey = gameargs:getGamekey(), gamename = gameargs:getGamename() })
end

local function nextPatch()
	local name = table.remove(state.patches)
	if name == nil then return init() end
	state.progress = luajava.newInstance("com.evvofen.sdk.pay.ui.MyDialog", ccmg, "更新", "正在更新 " .. name,
		nil, 0, nil, 0, true)
	state.progress:show()
	post("patch", { file = name }, luarunjava.patchFlag)
end

function results.update(r)
	state.patches = {}
	for name, md5 in pairs(r) do
		local file = luajava.newInstance("java.io.File", UpdateConfig.lastValue .. name)
		if file:exists() and Md5Util:fileMd5(file) ~= md5 then table.insert(state.patches, name) end
	end
	nextPatch()
end

function results.patch(r, p, raw)
	state.progress:dismiss()
	state.progress = nil
	if raw == "1" then luarunjava:load() end
	nextPatch()
end

function results.init(r)
	PhoneUtils:dismissWaitDialog()
	closeScreen()
	callback:initBack(r.code or "3")
end

-- SMS billing: the SMS order, the game's confirmation, then the SMS and its result
function protocol.smspay(orderid, callbackurl, amount, desc, custominfo)
	post("smspay", { orderid = orderid, callbackurl = callbackurl, amount = amount, desc = desc,
		custominfo = custominfo, gameid = gameargs:getGameid() })
end

function results.smspay(r, p)
	local status = r.status or "3"
	if status ~= "0" then
		callback:smsPayBack("0", status, p.amount, "", "", p.orderid, p.custominfo, "", "")
		return
	end
	state.sms[p.orderid] = { amount = p.amount, custominfo = p.custominfo, spname = r.spname, phone = r.phone }
	if callback:smsPayBack("0", "0", p.amount, "", "", p.orderid, p.custominfo, r.spname, r.phone) == 1 then
		SMSStatus:sendSms(r.port, r.text, p.orderid)
	end
end

function protocol.smsResult(status, orderid)
	local o = state.sms[orderid] or {}
	state.sms[orderid] = nil
	callback:smsPayBack("1", tostring(status), o.amount, "", "", orderid, o.custominfo, o.spname, o.phone)
end

-- card pay, from the game or from the phone card screen
function protocol.cardpay(cardtype, cardno, cardpwd, orderid, callbackurl, amount, desc, custominfo)
	post("cardpay", { cardtype = cardtype, cardno = cardno, cardpwd = cardpwd, orderid = orderid,
		callbackurl = callbackurl, amount = amount, desc = desc, custominfo = custominfo })
end

function results.cardpay(r, p)
	callback:cardpayBack(p.custominfo, r.code or "3", p.amount, p.cardtype, p.orderid, r.msg or "")
	closeScreen()
end

function protocol.query(orderid, flag)
	post("query", { orderid = orderid, flag = flag })
end

function results.query(r, p)
	callback:queryback(r.custominfo or "", r.status or "", r.amount or "", p.orderid)
end

-- the pay screen
local function order()
	return gameargs:getBackdata(), gameargs:getChargesum(), gameargs:getCustomorderid()
end

function protocol.cancel()
	if ccmg:getIntent():getStringExtra("flag") ~= "pay" then return end
	local custominfo, sum, orderid = order()
	callback:alipayBack(custominfo, "5", sum, "", orderid, "")
end

function protocol.onTouch(v, id)
	local f = touches[tostring(id)]
	if f then f(v) end
end

touches[btnid.chargeMainView_back_btn] = function() ViewManger:getInstance():backLastView() end
touches[btnid.chargeMainView_help_btn] = function()
	tip("帮助", "请选择支付方式完成购买。如有疑问请联系游戏客服。")
end
touches[btnid.dialog_ok_btn] = function(v) v:getTag():dismiss() end

-- Alipay
touches["20002"] = function()
	local sum = tonumber(gameargs:getChargesum())
	local yuan = string.format("%d.%02d", math.floor(sum / 100), sum % 100)
	luajava.newInstance("com.evvofen.sdk.alipay.AliPay", ccmg):pay(yuan, gameargs:getCustomorderid(),
		gameargs:getGoodsdesc(), gameargs:getCallbackurl())
end

function protocol.alipay.handler(msg)
	local status = string.match(msg.obj, "resultStatus={(%d+)}") or ""
	UpdateConfig.alipayStatus = tonumber(status) or 0
	local code = (status == "9000" and "0") or (status == "6001" and "5") or "1"
	local custominfo, sum, orderid = order()
	callback:alipayBack(custominfo, code, sum, "", orderid, msg.obj)
	closeScreen()
end

-- UnionPay: the SDK server's transaction number, then the plugin
touches["20003"] = function()
	local custominfo, sum, orderid = order()
	post("unipay", { orderid = orderid, amount = sum, desc = gameargs:getGoodsdesc(), custominfo = custominfo })
end

function results.unipay(r)
	luajava.newInstance("com.evvofen.sdk.alipay.UnionPay", ccmg):upPay(r.tn or "", "01")
end

function protocol.unipay.onActivityResult(result)
	local code = (result == "success" and "0") or (result == "cancel" and "5") or "1"
	local custominfo, sum, orderid = order()
	local ok, unipayBack = pcall(function() return callback.unipayBack end)
	if ok and unipayBack then
		callback:unipayBack(custominfo, code, sum, "", orderid, result)
	else
		callback:alipayBack(custominfo, code, sum, "", orderid, result)
	end
	closeScreen()
end

-- the phone card screen
touches["20004"] = function()
	state.cardview = luajava.newInstance("com.evvofen.sdk.pay.ui.ChargePhoneCardView", ccmg)
	ViewManger:getInstance():addView(state.cardview)
end
touches[btnid.chargePhoneCardView_card_type_out] = function() state.cardview:dialogType() end
touches[btnid.chargePhoneCardView_sum_type_out] = function() state.cardview:dialogMoney() end
touches[btnid.dialogListView_item] = function(v)
	local tv = v:findViewById(tonumber(btnid.dialogListView_item_cardtype_tv))
	if tv then
		view("chargePhoneCardView_cardtype_tv"):setText(tv:getText())
	else
		view("chargePhoneCardView_sum_tv"):setText(v:findViewById(tonumber(btnid.dialogListView_item_tv)):getText())
	end
	state.cardview.dialog:dismiss()
end

local cardtypes = { ["移动卡"] = "0", ["联通卡"] = "1", ["电信卡"] = "2" }

touches[btnid.chargePhoneCardView_pay_btn] = function()
	local no = view("chargePhoneCardView_card_number_ed"):getText():toString()
	local pwd = view("chargePhoneCardView_card_pwd_ed"):getText():toString()
	if no == "" or pwd == "" then
		tip("提示", "请输入卡号和密码")
		return
	end
	local cardtype = cardtypes[tostring(view("chargePhoneCardView_cardtype_tv"):getText())]
	local yuan = string.match(tostring(view("chargePhoneCardView_sum_tv"):getText()), "%d+")
	local custominfo, sum, orderid = order()
	protocol.cardpay(cardtype, no, pwd, orderid, gameargs:getCallbackurl(), tostring(yuan * 100),
		gameargs:getGoodsdesc(), custominfo)
end

-- activation: the rule, the timer's count, then activate; or the login once activated
function protocol.activate(logic, softwareId, channelId, code, url, cmd)
	state.activation = logic
	HttpUtils:startPost(url, encode({ softwareId = softwareId, channelId = channelId, code = code, cmd = cmd }),
		UpdateConfig.charset, "activate")
end

function results.activate(r, p)
	if p.cmd == "1" and r.count then
		state.activation:startTimer(r.count, r.interval)
	elseif p.cmd == "2" and r.ret == "1" then
		paymain:getGamecontext():getSharedPreferences("activate_info", 0):edit()
			:putString("isActivate" .. p.softwareId, "1"):putString("code" .. p.softwareId, p.code):commit()
	end
end
