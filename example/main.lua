-- The game's side: requires the three plug-ins and calls each of their functions. Every listener
-- prints each field of the events it gets.
local function printEvent(event)
	local fields = {}
	for k, v in pairs(event) do
		fields[#fields + 1] = k .. "=" .. tostring(v)
	end
	table.sort(fields)
	print("event: " .. table.concat(fields, " "))
end

local chartboost = require "plugin.chartboost"
local googleplus = require "plugin.googleplus"
local sponsorpay = require "plugin.sponsorpayNew"

chartboost.init("example-app-id", "example-app-signature", printEvent)
chartboost.cache("Default")
chartboost.show("Default")
chartboost.hide()
chartboost.memoryPrint()

googleplus.init(10, 20, printEvent)
googleplus.removeButton()

sponsorpay.start("example-app-id", "example-security-token")
sponsorpay.requestNewCoins("1", printEvent)
sponsorpay.showOfferWall("coins", printEvent)
